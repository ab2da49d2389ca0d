/*
 * Wraps a cell_voltage_item row: a ConstraintLayout root holding one TextView, which callers reach
 * as cellVoltageTv and fill themselves. It declares no variables, and executeBindings writes no
 * view. The dirty flag therefore only tracks whether a rebind is pending: invalidateAll sets it
 * and requests a rebind, and executeBindings clears it.
 */
package com.ellevik.txaflyer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellevik.txaflyer.R;

public class CellVoltageItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView cellVoltageTv;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Every bit is set at first, so hasPendingBindings is true from construction until the first
     * pass.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 1 must match the index the constructor reads for cellVoltageTv.
        sViewsWithIds.put(R.id.cell_voltage_tv, 1);
    }

    

    public CellVoltageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root and 1 is the voltage text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.cellVoltageTv = (TextView) bindings[1];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Slot 0 is the root, so this clears the layout tag that bind checked. Binding this same
        // view again would throw.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This is the only bit used. It just keeps hasPendingBindings true until
                // executeBindings() clears it.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later.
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
        // Reports success for any id and any value while storing nothing, because this binding
        // declares no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flag under the lock is the whole effect of this pass; it
            // turns hasPendingBindings false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static CellVoltageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CellVoltageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CellVoltageItemBinding)DataBindingUtil.<CellVoltageItemBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.cell_voltage_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CellVoltageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CellVoltageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then bind checks the tag.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.cell_voltage_item, null, false), bindingComponent);
    }
    @NonNull
    public static CellVoltageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CellVoltageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, throws here.
        if (!"layout/cell_voltage_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellVoltageItemBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
