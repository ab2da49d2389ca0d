/*
 * Binds one parameter row. setParamsData stores the object, raises dirty bit 0x1 and schedules a
 * rebind; executeBindings later copies its label and value into the two text views. setVariable
 * routes the generic BR.paramsData id to the same setter. The dirty flags change only under the
 * binding's monitor. executeBindings takes and clears them in one step, so a set arriving after
 * that step leaves its bit for the next pass.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevik.txaflyer.BR;
import com.ellevik.txaflyer.bluetooth.bean.ParamsData;

/**
 * Binding for params_setting_item, one device parameter per row: the label paramNameCN in slot 1
 * and the value data in slot 2. A null paramsData clears both texts.
 */
public class ParamsSettingItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is found by id; both text views come from their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;
    /**
     * Null until setParamsData or setVariable supplies a row; executeBindings reads it on each
     * pass.
     */
    @Nullable
    private ParamsData mParamsData;

    public ParamsSettingItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Both text views are found by their binding_1 / binding_2 tags, which are cleared here.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings writes both texts, empty while mParamsData is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 is the full-invalidate bit. Bit 0x1 is set by setParamsData. Both lie in
                // the 0x3 mask checked in executeBindings().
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
        // Any other id returns false without touching state. A value of the wrong type for
        // BR.paramsData throws ClassCastException at the cast.
        if (BR.paramsData == variableId) {
            setParamsData((ParamsData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParamsData(@Nullable ParamsData ParamsData) {
        // The field is written outside the lock; the bit set next is what makes the pending pass
        // read the new value.
        this.mParamsData = ParamsData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding that paramsData changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.paramsData);
        super.requestRebind();
    }
    @Nullable
    public ParamsData getParamsData() {
        // Returns the last value set, or null before any.
        return mParamsData;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String paramsDataParamNameCN = null;
        java.lang.String paramsDataData = null;
        // Read once, so both texts come from the same object even if setParamsData runs meanwhile.
        ParamsData paramsData = mParamsData;

        // Either bit triggers the writes. After the constructor the flags are 0x2, and 0x2 & 0x3 =
        // 2, so the views are set even with no data.
        if ((dirtyFlags & 0x3L) != 0) {

                if (paramsData != null) {
                    // read paramsData.paramNameCN and paramsData.data
                    paramsDataParamNameCN = paramsData.paramNameCN;
                    // String.valueOf turns the value into text, so a numeric 12 is shown as "12".
                    paramsDataData = java.lang.String.valueOf(paramsData.data);
                }
            TextViewBindingAdapter.setText(this.mboundView1, paramsDataParamNameCN);
            TextViewBindingAdapter.setText(this.mboundView2, paramsDataData);
        }
    }
    @NonNull
    public static ParamsSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParamsSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the parent, attaching only when attachToRoot is true, and
        // returns the binding for this layout id.
        return (ParamsSettingItemBinding)DataBindingUtil.<ParamsSettingItemBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.params_setting_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ParamsSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParamsSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then checks the root tag through bind.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.params_setting_item, null, false), bindingComponent);
    }
    @NonNull
    public static ParamsSettingItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParamsSettingItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root tag, so binding the same root twice throws.
        if (!"layout/params_setting_item_0".equals(view.getTag())) {
            // Thrown for any view whose tag is not this layout's marker, such as a row inflated
            // from a different layout.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParamsSettingItemBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
