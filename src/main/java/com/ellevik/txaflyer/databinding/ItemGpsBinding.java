/*
 * Binds a single TextView row to a GPSData value and shows what getGpsData returns. setGps stores
 * the value, marks dirty bit 0x1, notifies listeners and asks for a rebind; invalidateAll marks
 * bit 0x2. executeBindings takes and clears the bits under the instance lock. When either bit is
 * set, it writes the text, which is null when no GPSData is held.
 */
package com.ellevik.txaflyer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellevik.txaflyer.BR;
import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bluetooth.bean.GPSData;

public class ItemGpsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the root TextView is the only bound view, so no id lookup is needed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView mboundView0;
    /**
     * Every bit is set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GPSData mGps;

    

    public ItemGpsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot: the root, which is the text view itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (TextView) bindings[0];
        // Clears the layout tag that bind checked, so calling bind on this view again would throw.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 is the full-invalidate bit. Bit 0x1 is set by setGps. Both lie in the
                // 0x3 mask checked in executeBindings().
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.gps is accepted; any other id returns false. A value that is not GPSData throws
        // ClassCastException at the cast.
        if (BR.gps == variableId) {
            setGps((GPSData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the dirty bit, so the next executeBindings() reads the new value.
     * BR.gps is the id setVariable accepts.
     */
    public void setGps(@Nullable GPSData Gps) {
        this.mGps = Gps;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered for this property, then schedules the rebind.
        notifyPropertyChanged(BR.gps);
        super.requestRebind();
    }
    @Nullable
    public GPSData getGps() {
        return mGps;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String gpsData = null;
        // Read after the flags are taken. A setGps that lands later sets its own bit and triggers
        // another pass.
        com.ellevik.txaflyer.bluetooth.bean.GPSData gps = mGps;

        // Example: the 0x2 set by invalidateAll gives 0x2 & 0x3 = 0x2, which is nonzero. The text
        // therefore refreshes even if setGps was never called, and in that case it shows null.
        if ((dirtyFlags & 0x3L) != 0) {


                if (gps != null) {
                    // read gps.gpsData
                    gpsData = gps.getGpsData();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses the same mask as the read above, so a null gps clears the text.
            TextViewBindingAdapter.setText(this.mboundView0, gpsData);
        }
    }
    @NonNull
    public static ItemGpsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGpsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemGpsBinding)DataBindingUtil.<ItemGpsBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.item_gps, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemGpsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGpsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then bind checks the tag.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.item_gps, null, false), bindingComponent);
    }
    @NonNull
    public static ItemGpsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGpsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag throws here, including a null tag.
        if (!"layout/item_gps_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGpsBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
