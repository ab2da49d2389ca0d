/*
 * Provides the handheld update chooser layout as a binding whose public fields expose the tip
 * text, the two size option rows with their target version labels, and the cancel and confirm
 * buttons. The constructor gathers those seven views plus the root into an eight-slot array and
 * casts each into its field. It then sets the first pending flag. Since the layout declares no
 * variables, executeBindings touches no view; it only clears the flags. The caller drives every
 * view change through the fields.
 */
package com.ellevik.txaflyer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevik.txaflyer.R;

/**
 * Binding for select_device_update_layout, the handheld screen-size chooser. It has no
 * variables: the activity highlights the chosen option and fills the target versions.
 */
public class SelectDeviceUpdateLayoutBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven id entries, slots 1 to 7; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button cancelUpdate;
    @NonNull
    public final Button confirmUpgrade;
    @NonNull
    public final TextView lcd128x160Target;
    @NonNull
    public final TextView lcd240x240Target;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout size120x160DeviceLayout;
    @NonNull
    public final LinearLayout size240x240DeviceLayout;
    @NonNull
    public final TextView tipsMessage;
    /**
     * Every bit is set until the constructor's invalidateAll leaves only 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        // The slot order here decides the casts below. For example, lcd240x240_target is slot 5,
        // so bindings[5] is read as a TextView, and size120x160_device_layout is slot 2, read as a
        // LinearLayout; a mismatched type throws ClassCastException.
        sViewsWithIds.put(R.id.tips_message, 1);
        sViewsWithIds.put(R.id.size120x160_device_layout, 2);
        sViewsWithIds.put(R.id.lcd128x160_target, 3);
        sViewsWithIds.put(R.id.size240x240_device_layout, 4);
        sViewsWithIds.put(R.id.lcd240x240_target, 5);
        sViewsWithIds.put(R.id.cancel_update, 6);
        sViewsWithIds.put(R.id.confirm_upgrade, 7);
    }

    public SelectDeviceUpdateLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0 plus seven named views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cancelUpdate = (Button) bindings[6];
        this.confirmUpgrade = (Button) bindings[7];
        this.lcd128x160Target = (TextView) bindings[3];
        this.lcd240x240Target = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.size120x160DeviceLayout = (LinearLayout) bindings[2];
        this.size240x240DeviceLayout = (LinearLayout) bindings[4];
        this.tipsMessage = (TextView) bindings[1];
        setRootTag(root);
        // Marks the binding pending and schedules a pass that only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The monitor guards every read and write of mDirtyFlags.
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
     * Accepts any id and value, returning true, because no variable exists to hold them.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags in one locked step, ending the pending state.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static SelectDeviceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SelectDeviceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the parent, attaching only when attachToRoot is true, and
        // returns the binding for this layout id.
        return (SelectDeviceUpdateLayoutBinding)DataBindingUtil.<SelectDeviceUpdateLayoutBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.select_device_update_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SelectDeviceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SelectDeviceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and hands the root to bind for the tag check.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.select_device_update_layout, null, false), bindingComponent);
    }
    @NonNull
    public static SelectDeviceUpdateLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SelectDeviceUpdateLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root tag, so binding the same root twice throws.
        if (!"layout/select_device_update_layout_0".equals(view.getTag())) {
            // A root from any other layout fails here with its actual tag in the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SelectDeviceUpdateLayoutBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
