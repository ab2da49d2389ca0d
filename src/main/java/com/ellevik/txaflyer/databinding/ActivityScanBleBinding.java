/*
 * Ties the scan screen layout to a binding whose public fields expose the version label, guide
 * icon, device list and scan button. The constructor maps the layout's views into an array, copies
 * them into fields and marks itself pending. The static bind and no-parent inflate methods check
 * the root tag before building the binding. The methods that take a parent go through
 * DataBindingUtil. With no variables, executeBindings only clears the dirty flags, so the binding
 * never writes to its views.
 */
package com.ellevik.txaflyer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevik.txaflyer.R;

/**
 * Binding for activity_scan_ble. It has no variables: the activity fills the version label and
 * the device list and relabels the scan button itself.
 */
public class ActivityScanBleBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts, so mapBindings has nothing nested
     * to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root and has no entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView appVersionInfo;
    @NonNull
    public final ImageView askGuide;
    @NonNull
    public final TextView getBleDeviceTv;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 1 to 4 must match the casts in the constructor. For example, recycler_view is slot
        // 3, so bindings[3] is cast to RecyclerView; a view of another type there throws
        // ClassCastException.
        sViewsWithIds.put(R.id.app_version_info, 1);
        sViewsWithIds.put(R.id.ask_guide, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.get_ble_device_tv, 4);
    }

    public ActivityScanBleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 5 covers the root plus the four id entries, so slots run from 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appVersionInfo = (TextView) bindings[1];
        this.askGuide = (ImageView) bindings[2];
        this.getBleDeviceTv = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        // Schedules the first executeBindings pass, which writes nothing here but clears the
        // pending state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written only under this monitor, so hasPendingBindings and
        // executeBindings see a consistent value.
        synchronized (this) {
                // No variables: this bit only keeps hasPendingBindings true until
                // executeBindings() clears it.
                mDirtyFlags = 0x1L;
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

    /**
     * Has no variables, so it stores nothing and answers true whatever id is passed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags to zero under the lock; hasPendingBindings then returns false until the
        // next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityScanBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil, as the other overloads without one
        // also do.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScanBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the parent, attaching only when attachToRoot is
        // true, and returns the binding for this layout id.
        return (ActivityScanBleBinding)DataBindingUtil.<ActivityScanBleBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.activity_scan_ble, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityScanBleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScanBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply, then checks the root tag
        // through bind.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.activity_scan_ble, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityScanBleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScanBleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root tag, so binding the same root twice throws.
        if (!"layout/activity_scan_ble_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScanBleBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
