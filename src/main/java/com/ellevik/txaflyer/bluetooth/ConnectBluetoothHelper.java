/*
 * Runs one Android GATT client and passes commands and listeners through to a
 * BluetoothInstructions object. setDevice must come before connectDevice, which calls connectGatt.
 * The callback then walks a fixed chain: connected, services discovered, notification descriptor
 * written, MTU raised. Only in onMtuChanged do the instructions get the write characteristic and
 * gatt, and only then is mConnected set. A disconnect at any point goes through linkEnded, which
 * closes the gatt and tells the listeners. The parameter, firmware, file and upgrade methods only
 * delegate, so they rely on that chain having finished.
 */
package com.ellevik.txaflyer.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.ellevik.txaflyer.Constant;
import com.ellevik.txaflyer.bluetooth.bean.FileDateBean;
import com.ellevik.txaflyer.bluetooth.bean.Packet;
import com.ellevik.txaflyer.bluetooth.bean.ParamsData;
import com.ellevik.txaflyer.bluetooth.bean.SignalBean;
import com.ellevik.txaflyer.bluetooth.bean.UpgradeBean;
import com.ellevik.txaflyer.bluetooth.util.PacketDataUtil;
import com.ellevik.txaflyer.mvvm.model.ExecuteResult;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GATT link to one device and the BluetoothInstructions for its receiver id. The link is ready
 * once the UART service is found, its notifications are on and the MTU is raised; then each
 * notification is parsed into a Packet for the instructions. The GATT callbacks run on a binder
 * thread, so the state listeners may be called there.
 */
public abstract class ConnectBluetoothHelper {
    /**
     * Requested once the notification descriptor is written. The link is marked ready whatever
     * value the device grants. With 247 accepted, a notification can carry up to 244 bytes, since
     * ATT takes 3 for its header.
     */
    private static final int MTU = 247;
    private static final UUID SERVICE = UUID.fromString(Constant.BLE_SERVICE_UUID);
    private static final UUID WRITE = UUID.fromString(Constant.BLE_WRITE_CHARACTERISTIC_UUID);
    private static final UUID NOTIFY = UUID.fromString(Constant.BLE_NOTIFY_CHARACTERISTIC_UUID);
    /**
     * The standard client configuration descriptor. Writing it makes the device send
     * notifications; setCharacteristicNotification alone only routes them locally.
     */
    private static final UUID CONFIG = UUID.fromString(Constant.CLIENT_CHARACTERISTIC_CONFIG);

    protected final BluetoothInstructions mInstructions;
    private final Context mContext;
    /**
     * Keyed by a caller-chosen string, so adding under an existing key replaces that listener. A
     * concurrent map because the binder-thread callbacks iterate it while the UI thread adds or
     * removes.
     */
    private final Map<String, OnConnectStateChangeListener> mStateListeners = new ConcurrentHashMap<>();
    private BluetoothDevice mDevice;
    /**
     * Volatile because it is assigned on the caller's thread and compared on the binder thread in
     * onConnectionStateChange.
     */
    private volatile BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * True only from onMtuChanged until disconnectDevice or linkEnded clears it.
     */
    private volatile boolean mConnected;

    protected ConnectBluetoothHelper(Context context, byte receiverId) {
        mContext = context;
        mInstructions = new BluetoothInstructions(receiverId);
    }

    public void setDevice(BluetoothDevice device) {
        mDevice = device;
    }

    /**
     * Listeners hear startConnect before the attempt begins. autoConnect false makes one direct
     * attempt rather than waiting in the background for the device.
     */
    public void connectDevice() {
        for (OnConnectStateChangeListener listener : mStateListeners.values()) {
            listener.startConnect();
        }
        // The returned gatt becomes the one onConnectionStateChange accepts, so reports from any
        // earlier gatt are dropped.
        mGatt = mDevice.connectGatt(mContext, false, mGattCallback);
    }

    /** Closes the link. A closed gatt reports nothing more, so no listener is called. */
    public void disconnectDevice() {
        // mGatt is cleared before disconnect so the coming disconnect report fails the gatt ==
        // mGatt check and does not reach linkEnded.
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        mConnected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public boolean isConnectDevice() {
        return mConnected;
    }

    /** The device while the link is ready, else null. */
    public BluetoothDevice getConnectDevice() {
        // mDevice stays set after a drop so connectDevice can be called again; this getter hides
        // it while the link is down.
        return mConnected ? mDevice : null;
    }

    public void addOnConnectStateChangeListener(String key, OnConnectStateChangeListener listener) {
        mStateListeners.put(key, listener);
    }

    public void removeOnConnectStateChangeListener(String key) {
        mStateListeners.remove(key);
    }

    public void removeListener(TaskManager.OnDataBroadCaseListener listener) {
        mInstructions.removeListener(listener);
    }

    public void addRSSListener(TaskManager.OnDataBroadCaseListener<SignalBean> listener) {
        mInstructions.addRSSListener(listener);
    }

    public void getParamNum(TaskManager.ExecuteResultCallbackWithData<Integer> callback) {
        mInstructions.getParamNum(callback);
    }

    public void getParams(int index, TaskManager.ExecuteResultCallbackWithData<ParamsData> callback) {
        mInstructions.getParams(index, callback);
    }

    public void setParams(int index, float value, TaskManager.ExecuteResultCallback callback) {
        mInstructions.setParams(index, value, callback);
    }

    public void resetParam(int index, TaskManager.ExecuteResultCallbackWithData<ParamsData> callback) {
        mInstructions.resetParam(index, callback);
    }

    public void saveAllParams() {
        mInstructions.saveAllParams();
    }

    public void resetAllParams() {
        mInstructions.resetAllParams();
    }

    public void getFirmwareVersion(TaskManager.ExecuteResultCallbackWithData<String> callback) {
        mInstructions.getFirmwareVersion(callback);
    }

    public void resetDataPart(TaskManager.ExecuteResultCallback callback) {
        mInstructions.resetDataPart(callback);
    }

    public void getFileInfo(TaskManager.ExecuteResultCallbackWithData<FileDateBean> callback) {
        mInstructions.getFileInfo(callback);
    }

    /** Downloads blocks * 128 bytes of the board's GPS log into path. */
    public void getFile(String path, int blocks, ReceiveFileHelper.OnHandleFileListener listener) {
        new ReceiveFileHelper(mInstructions).getFile(path, blocks, listener);
    }

    public void upgrade(File file, OnUpgradeStateChangeListener listener) {
        mInstructions.setUpgradeEnable(true); // startUpdate(File), unlike the stream one, leaves sending off
        mInstructions.startUpdate(file, progress(listener), result(listener));
    }

    public void upgrade(InputStream stream, OnUpgradeStateChangeListener listener) {
        mInstructions.startUpdate(stream, progress(listener), result(listener));
    }

    public void setOnBreakContinueUpgradeListener(BluetoothInstructions.OnBreakContinueUpgradeListener listener) {
        mInstructions.setOnBreakContinueUpgradeListener(listener);
    }

    /** The device's next packet requests go unanswered. */
    public void stopUpgrade() {
        mInstructions.setUpgradeEnable(false);
    }

    /**
     * Each progress value becomes an UPGRADING bean carrying that percent.
     */
    private BluetoothInstructions.OnUpgradeListener progress(final OnUpgradeStateChangeListener listener) {
        return new BluetoothInstructions.OnUpgradeListener() {
            @Override
            public void onProgress(int progress) {
                listener.onStateChange(new UpgradeBean(UpgradeBean.UPGRADING, progress));
            }
        };
    }

    /**
     * Only three result codes are forwarded: success is reported as 100, fail and timeout as 0.
     * Any other code reaches no listener.
     */
    private TaskManager.ExecuteResultCallback result(final OnUpgradeStateChangeListener listener) {
        return new TaskManager.ExecuteResultCallback() {
            @Override
            public void onExecuteResult(int result) {
                if (result == ExecuteResult.UPGRADE_SUCCESS) {
                    listener.onStateChange(new UpgradeBean(UpgradeBean.SUCCESS, 100));
                } else if (result == ExecuteResult.UPGRADE_FAIL) {
                    listener.onStateChange(new UpgradeBean(UpgradeBean.FAIL, 0));
                } else if (result == ExecuteResult.TIME_OUT) {
                    listener.onStateChange(new UpgradeBean(UpgradeBean.TIME_OUT, 0));
                }
            }
        };
    }

    /** The gatt is closed; a ready link reports disConnect, one not ready yet connectEnd(false). */
    private void linkEnded(BluetoothGatt gatt) {
        // Closing here frees the client; mGatt is cleared so later callbacks from this gatt are
        // ignored.
        gatt.close();
        mGatt = null;
        // The flag is read before it is cleared, and that choice picks the event. A drop during
        // service discovery leaves it false, so listeners get connectEnd(false); a drop after
        // onMtuChanged gets disConnect.
        boolean wasConnected = mConnected;
        mConnected = false;
        for (OnConnectStateChangeListener listener : mStateListeners.values()) {
            if (wasConnected) {
                listener.disConnect();
            } else {
                listener.connectEnd(false);
            }
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt != mGatt) {
                return; // a link this helper already let go
            }
            // Step two: service discovery. Its result arrives in onServicesDiscovered.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                linkEnded(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY);
            if (notify == null || !gatt.setCharacteristicNotification(notify, true)) {
                linkEnded(gatt); // not the device's UART service
                return;
            }
            // Taken from the same service and kept for init in onMtuChanged.
            mWriteCharacteristic = service.getCharacteristic(WRITE);
            BluetoothGattDescriptor config = notify.getDescriptor(CONFIG);
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Android runs one GATT operation at a time, so the MTU request waits for this write's
            // onDescriptorWrite.
            gatt.writeDescriptor(config);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            gatt.requestMtu(MTU);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // The instructions are initialised before mConnected and connectEnd(true), so commands
            // issued from a listener already have a characteristic to write to.
            mInstructions.init(mWriteCharacteristic, gatt);
            mConnected = true;
            for (OnConnectStateChangeListener listener : mStateListeners.values()) {
                listener.connectEnd(true);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Frames with a bad start byte, length or CRC parse to null and are dropped. The rest
            // are routed by the instructions.
            Packet packet = PacketDataUtil.parsePacket(characteristic.getValue());
            if (packet != null) {
                mInstructions.handleReadData(packet);
            }
        }
    };
}
