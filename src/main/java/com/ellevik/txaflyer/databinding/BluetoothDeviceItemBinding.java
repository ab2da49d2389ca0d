/*
 * Binds one list row that shows a Bluetooth device's name. setDevice stores the device, sets dirty
 * bit 0x1, notifies listeners and asks for a rebind; invalidateAll sets bit 0x2 instead. When the
 * rebind runs, executeBindings takes and clears the bits under the instance lock. If either bit
 * was set, it writes the device's name into nameTv, or null when no device is held.
 */
package com.ellevik.txaflyer.databinding;

import android.bluetooth.BluetoothDevice;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevik.txaflyer.BR;
import com.ellevik.txaflyer.R;

public class BluetoothDeviceItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView deviceIconScan;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final Button selectDevice;
    /**
     * Every bit is set at first; the invalidateAll call in the constructor narrows this to 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private BluetoothDevice mDevice;

    static {
        // Only the icon and the button are mapped by id. Slot 0 is the root, and slot 1, the name
        // view, is filled by mapBindings from its binding tag.
        sViewsWithIds.put(R.id.device_icon_scan, 2);
        sViewsWithIds.put(R.id.select_device, 3);
    }

    

    public BluetoothDeviceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: root, name, icon and button.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.deviceIconScan = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Slot 0 is the root, so this clears the layout tag that bind checked. Binding this view a
        // second time would throw.
        this.mboundView0.setTag(null);
        this.nameTv = (TextView) bindings[1];
        // Frees the name view's tag after mapping. This is the one view that executeBindings
        // writes.
        this.nameTv.setTag(null);
        this.selectDevice = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 is the full-invalidate bit. Bit 0x1 is set by setDevice. Both fall in
                // the 0x3 mask that executeBindings() tests.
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
        // Only BR.device is accepted; any other id returns false. A value that is not a
        // BluetoothDevice throws ClassCastException at the cast, while null clears the device.
        if (BR.device == variableId) {
            setDevice((BluetoothDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The reference is stored before the dirty bit is set, so a rebind that sees bit 0x1 reads the
     * new device. BR.device is the same id setVariable accepts.
     */
    public void setDevice(@Nullable BluetoothDevice Device) {
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered for this property before scheduling the rebind.
        notifyPropertyChanged(BR.device);
        super.requestRebind();
    }
    @Nullable
    public BluetoothDevice getDevice() {
        return mDevice;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceName = null;
        // Read outside the lock. If setDevice runs after the flags were taken, its own bit and
        // rebind cover the new value.
        BluetoothDevice device = mDevice;

        // Both bits lead to the same refresh. Example: after only setDevice the flags are 0x1, and
        // 0x1 & 0x3 is nonzero, so the name is read again. Flags of 0 skip both blocks and leave
        // the text unchanged.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null device leaves deviceName null, so the text is set to null below.
                if (device != null) {
                    // read device.name
                    deviceName = device.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses the same mask as the read above, so the text tracks whatever name, possibly
            // null, was read in this pass.
            TextViewBindingAdapter.setText(this.nameTv, deviceName);
        }
    }
    @NonNull
    public static BluetoothDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BluetoothDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (BluetoothDeviceItemBinding)DataBindingUtil.<BluetoothDeviceItemBinding>inflate(inflater, com.ellevik.txaflyer.R.layout.bluetooth_device_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BluetoothDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BluetoothDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ellevik.txaflyer.R.layout.bluetooth_device_item, null, false), bindingComponent);
    }
    @NonNull
    public static BluetoothDeviceItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BluetoothDeviceItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag throws here, including a null tag.
        if (!"layout/bluetooth_device_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BluetoothDeviceItemBinding(bindingComponent, view);
    }

    // No observable fields are bound, so a field change never needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
