/*
 * Wraps the log chooser popup layout in a binding whose public fields give the caller the title,
 * file list, cancel button and confirm button. The constructor collects those views by id into a
 * five-slot array, casts each slot into its field and calls invalidateAll. Because the layout
 * declares no variables, nothing is ever written to the views by the binding. The dirty flags only
 * track whether a pass is still pending. Callers wire up the list and the buttons through the
 * fields.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevik.txaflyer.R;

/**
 * Binding for pop_choice_file_layout, the battery log chooser. It has no variables.
 */
public class PopChoiceFileLayoutBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots; slot 0 is reserved for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button cancelBtn;
    @NonNull
    public final Button confirmBtn;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView topTv;
    /**
     * All bits are set until the constructor's invalidateAll sets 0x1, so the binding is pending
     * from creation.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers must agree with the casts below. For example, cancel_btn is slot 3, so
        // bindings[3] becomes cancelBtn; a mismatch throws ClassCastException.
        sViewsWithIds.put(R.id.top_tv, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.cancel_btn, 3);
        sViewsWithIds.put(R.id.confirm_btn, 4);
    }

    public PopChoiceFileLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four id entries at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelBtn = (Button) bindings[3];
        this.confirmBtn = (Button) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.topTv = (TextView) bindings[1];
        setRootTag(root);
        // Schedules an executeBindings pass, which only clears the pending flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag reads and writes share this monitor so a rebind and a pending check do not
        // interleave.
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
     * Ignores both arguments and returns true, since no variable exists to set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock; hasPendingBindings is false afterwards until another
        // invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static PopChoiceFileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopChoiceFileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the parent, attaching only when attachToRoot is true, and
        // returns the binding for this layout id.
        return (PopChoiceFileLayoutBinding)DataBindingUtil.<PopChoiceFileLayoutBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.pop_choice_file_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PopChoiceFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopChoiceFileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the root tag through bind.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.pop_choice_file_layout, null, false), bindingComponent);
    }
    @NonNull
    public static PopChoiceFileLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopChoiceFileLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root tag, so binding the same root twice throws.
        if (!"layout/pop_choice_file_layout_0".equals(view.getTag())) {
            // Any view not inflated from this layout fails the tag check and aborts with the tag
            // in the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PopChoiceFileLayoutBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
