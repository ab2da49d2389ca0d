/*
 * Wraps an inflated activity_setting view tree so callers can reach its 14 id-bearing views as
 * typed fields, and holds five device-status objects. The static inflate and bind factories check
 * the root's layout tag and then run the constructor. The constructor maps the tree once into a
 * fixed array and copies each slot into its field. A long of dirty bits, guarded by synchronizing
 * on the instance, links three methods: invalidateAll sets a bit and asks for a rebind,
 * hasPendingBindings reports whether any bit is set, and executeBindings clears them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevik.txaflyer.BR;
import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bluetooth.bean.FoilBatteryInfo;
import com.ellevik.txaflyer.bluetooth.bean.FoilSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.HandleSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.SensorStatus;
import com.ellevik.txaflyer.bluetooth.bean.SignalBean;

/**
 * Binding for the activity_setting layout. It exposes the root and 14 views with ids. The five
 * variables are only stored: executeBindings() writes no view, so setting them never changes what
 * is shown.
 */
public class ActivitySettingBinding extends ViewDataBinding {
    /**
     * There are no included sub-layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings builds. The static block below
     * fills it once.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final TextView controlTargetTv;
    @NonNull
    public final TextView firmwareInfoTv;
    @NonNull
    public final Button getSoftwareInfoBtn;
    @NonNull
    public final LinearLayout screen128x160FirmwareVersionLayout;
    @NonNull
    public final TextView screen128x160TargetFirmwareVersion;
    @NonNull
    public final TextView screen240x240TargetFirmwareVersion;
    @NonNull
    public final TextView screen240x240TargetTitle;
    @NonNull
    public final LinearLayout targetFirmwareVersionLayout;
    @NonNull
    public final RelativeLayout tipsContentLayout;
    @NonNull
    public final TextView tipsTitle;
    @NonNull
    public final Button updateBtn;
    @NonNull
    public final TextView upgradeTips;
    @NonNull
    public final LinearLayout versionLayout;
    @NonNull
    public final RelativeLayout viewRoot;
    /**
     * Every bit is set at first, so the binding counts as pending from construction. The
     * invalidateAll call in the constructor then replaces this with a single bit.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private SensorStatus mSensorData;
    @Nullable
    private SignalBean mSignalData;
    @Nullable
    private HandleSystemStatus mHandlerSystemStatus;
    @Nullable
    private FoilBatteryInfo mFoilBatteryData;
    @Nullable
    private FoilSystemStatus mFoilSystemStatus;

    static {
        // Slot numbers start at 1 because mapBindings keeps slot 0 for the root. Each slot must
        // match the index the constructor reads: for example, update_btn maps to 3, and the
        // constructor casts bindings[3] to Button.
        sViewsWithIds.put(R.id.control_target_tv, 1);
        sViewsWithIds.put(R.id.button_layout, 2);
        sViewsWithIds.put(R.id.update_btn, 3);
        sViewsWithIds.put(R.id.get_software_info_btn, 4);
        sViewsWithIds.put(R.id.tips_content_layout, 5);
        sViewsWithIds.put(R.id.version_layout, 6);
        sViewsWithIds.put(R.id.firmware_Info_Tv, 7);
        sViewsWithIds.put(R.id.target_firmwareVersion_layout, 8);
        sViewsWithIds.put(R.id.screen240x240_target_title, 9);
        sViewsWithIds.put(R.id.screen240x240_target_firmwareVersion, 10);
        sViewsWithIds.put(R.id.screen128x160_firmwareVersion_layout, 11);
        sViewsWithIds.put(R.id.screen128x160_target_firmwareVersion, 12);
        sViewsWithIds.put(R.id.tips_title, 13);
        sViewsWithIds.put(R.id.upgrade_tips, 14);
    }

    

    /**
     * Precondition: root must carry the activity_setting layout tag. bind checks this, but the
     * constructor does not check it again.
     */
    public ActivitySettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the count of observed local fields. It is zero because no
        // observable fields are tracked.
        super(bindingComponent, root, 0);
        // Builds an array of 15 slots: the root plus the 14 mapped views. If the layout lacks one
        // of the ids, its slot stays null and so does the matching field below.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.buttonLayout = (LinearLayout) bindings[2];
        this.controlTargetTv = (TextView) bindings[1];
        this.firmwareInfoTv = (TextView) bindings[7];
        this.getSoftwareInfoBtn = (Button) bindings[4];
        this.screen128x160FirmwareVersionLayout = (LinearLayout) bindings[11];
        this.screen128x160TargetFirmwareVersion = (TextView) bindings[12];
        this.screen240x240TargetFirmwareVersion = (TextView) bindings[10];
        this.screen240x240TargetTitle = (TextView) bindings[9];
        this.targetFirmwareVersionLayout = (LinearLayout) bindings[8];
        this.tipsContentLayout = (RelativeLayout) bindings[5];
        this.tipsTitle = (TextView) bindings[13];
        this.updateBtn = (Button) bindings[3];
        this.upgradeTips = (TextView) bindings[14];
        this.versionLayout = (LinearLayout) bindings[6];
        // Slot 0 is the root view passed in, so viewRoot and root are the same object.
        this.viewRoot = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked. A second bind on this same view would then
        // throw, because its tag no longer matches.
        this.viewRoot.setTag(null);
        // Stores this binding on the root, so DataBindingUtil can look it up from the view later.
        setRootTag(root);
        // Must come after every field is assigned, because it leads to a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs, so any earlier dirty bits are dropped. Any nonzero
                // value keeps hasPendingBindings true until executeBindings() runs.
                mDirtyFlags = 0x20L;
        }
        // Schedules executeBindings for later instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending; there is no check for a single variable.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for the five ids below; any other id is ignored and gives false. A
        // value of the wrong type throws ClassCastException at the cast, while null passes through
        // to the setter.
        boolean variableSet = true;
        if (BR.sensorData == variableId) {
            setSensorData((SensorStatus) variable);
        }
        else if (BR.signalData == variableId) {
            setSignalData((SignalBean) variable);
        }
        else if (BR.handlerSystemStatus == variableId) {
            setHandlerSystemStatus((HandleSystemStatus) variable);
        }
        else if (BR.foilBatteryData == variableId) {
            setFoilBatteryData((FoilBatteryInfo) variable);
        }
        else if (BR.foilSystemStatus == variableId) {
            setFoilSystemStatus((FoilSystemStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Keeps the reference as given, and the getter below returns that same reference.
     */
    public void setSensorData(@Nullable SensorStatus SensorData) {
        this.mSensorData = SensorData;
    }
    @Nullable
    public SensorStatus getSensorData() {
        return mSensorData;
    }

    public void setSignalData(@Nullable SignalBean SignalData) {
        this.mSignalData = SignalData;
    }
    @Nullable
    public SignalBean getSignalData() {
        return mSignalData;
    }

    public void setHandlerSystemStatus(@Nullable HandleSystemStatus HandlerSystemStatus) {
        this.mHandlerSystemStatus = HandlerSystemStatus;
    }
    @Nullable
    public HandleSystemStatus getHandlerSystemStatus() {
        return mHandlerSystemStatus;
    }

    public void setFoilBatteryData(@Nullable FoilBatteryInfo FoilBatteryData) {
        this.mFoilBatteryData = FoilBatteryData;
    }
    @Nullable
    public FoilBatteryInfo getFoilBatteryData() {
        return mFoilBatteryData;
    }

    public void setFoilSystemStatus(@Nullable FoilSystemStatus FoilSystemStatus) {
        this.mFoilSystemStatus = FoilSystemStatus;
    }
    @Nullable
    public FoilSystemStatus getFoilSystemStatus() {
        return mFoilSystemStatus;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock means a concurrent invalidateAll is never lost:
            // it either lands before the read, or sets a fresh bit after the clear and so leaves
            // the binding pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_setting, attaches it to root when attachToRoot is
        // true, and returns the binding for that layout.
        return (ActivitySettingBinding)DataBindingUtil.<ActivitySettingBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the tag check still
        // runs.
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.activity_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this layout's tag. A null tag fails too, and
        // the message then ends in null.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
