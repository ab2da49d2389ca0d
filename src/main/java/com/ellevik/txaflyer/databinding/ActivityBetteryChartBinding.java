/*
 * Binding for the chart screen. The constructor maps the inflated tree into the three view fields,
 * then marks the binding dirty and asks for a rebind; the static inflate and bind methods are the
 * ways to build it. With no variables and nothing observed, the rebind cycle only moves a flag:
 * invalidateAll sets it, requestRebind schedules executeBindings, which resets it, and
 * hasPendingBindings reports it in between.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import com.ellevik.txaflyer.R;

/**
 * Binding for activity_bettery_chart. It has no variables. The root has an id, so it is exposed
 * as rootView, the parent the file chooser popup is inflated against.
 */
public class ActivityBetteryChartBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the array mapBindings fills. Slot 0 is the tagged root; slots 1
     * and 2 are the file name text and the chart.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView fileNameTv;
    @NonNull
    public final LineChart lineChart;
    @NonNull
    public final LinearLayout rootView;
    /**
     * Starts at -1 so pending bindings are reported from construction onward.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.file_name_tv, 1);
        sViewsWithIds.put(R.id.line_chart, 2);
    }

    public ActivityBetteryChartBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable local fields are registered.
        super(bindingComponent, root, 0);
        // 3 is the slot count: the root plus the two ids in sViewsWithIds. A null sIncludes means
        // no included layouts.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fileNameTv = (TextView) bindings[1];
        this.lineChart = (LineChart) bindings[2];
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // No variables: this bit only keeps hasPendingBindings true until
                // executeBindings() clears it.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame rather than running it here.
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
        // Accepts any id and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset under the same lock invalidateAll takes, so an
            // invalidate cannot slip in between. With nothing bound, the copied value drives
            // nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityBetteryChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent and attachToRoot false, the root still takes layout params from that
        // parent. DataBindingUtil checks the layout tag before it builds the binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBetteryChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBetteryChartBinding)DataBindingUtil.<ActivityBetteryChartBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.activity_bettery_chart, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBetteryChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBetteryChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root's layout_ attributes get no parent params until the
        // view is added somewhere.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.activity_bettery_chart, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBetteryChartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBetteryChartBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root tag, so binding the same root twice throws.
        if (!"layout/activity_bettery_chart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBetteryChartBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
