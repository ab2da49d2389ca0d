/*
 * Gives the upgrade progress popup a binding whose public fields expose the device icon and the
 * progress bar. The constructor pulls both views into a three-slot array by id, stores them and
 * marks the binding pending. No variables exist, so executeBindings only resets the dirty flags.
 * The bind and no-parent inflate paths reject a root whose tag is not this layout's marker.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ellevik.txaflyer.R;

/**
 * Binding for pop_upgrade_progress_layout. It has no variables: the activity sets the device
 * icon and the progress (0 to 100) itself.
 */
public class PopUpgradeProgressLayoutBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for the two named views; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView deviceIcon;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Starts fully set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        // device_icon takes slot 1 and progress_bar slot 2, matching the ImageView and ProgressBar
        // casts below; a different view type in a slot throws ClassCastException.
        sViewsWithIds.put(R.id.device_icon, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
    }

    public PopUpgradeProgressLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two id entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.deviceIcon = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        setRootTag(root);
        // Schedules a pass that clears the pending flag and writes nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Same monitor as executeBindings, so clearing and setting the flag cannot overlap.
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
     * With no variables declared, it returns true for every id without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the lock, leaving nothing pending.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static PopUpgradeProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopUpgradeProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the parent, attaching only when attachToRoot is true, and
        // returns the binding for this layout id.
        return (PopUpgradeProgressLayoutBinding)DataBindingUtil.<PopUpgradeProgressLayoutBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.pop_upgrade_progress_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PopUpgradeProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopUpgradeProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the root tag through bind.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.pop_upgrade_progress_layout, null, false), bindingComponent);
    }
    @NonNull
    public static PopUpgradeProgressLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopUpgradeProgressLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root tag, so binding the same root twice throws.
        if (!"layout/pop_upgrade_progress_layout_0".equals(view.getTag())) {
            // Rejects a root whose tag is not this layout's marker, naming the tag it found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PopUpgradeProgressLayoutBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
