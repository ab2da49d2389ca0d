/*
 * Owns the Bluetooth adapter, starts and stops LE scans, and routes connect, disconnect and query
 * calls to one of two connection helpers by a device-type byte. Packet.FOIL_ID selects the
 * BroadConnectHelper and Packet.HANDLED_ID the RemoteConnectHelper; the byte-typed methods
 * dispatch to the named methods below them. One instance is created lazily from the Application
 * passed to the first getInstance call.
 */
package com.ellevik.txaflyer.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.Context;

import com.ellevik.txaflyer.bluetooth.bean.Packet;

public class WaydooBluetoothManager {
    private static WaydooBluetoothManager mManager;
    private BluetoothAdapter mAdapter;
    /**
     * Callback of the current or last scan; it is kept after stopScanBle, so startScanBle(null)
     * can restart with it.
     */
    private ScanCallback mScanCallback;

    private RemoteConnectHelper mRemoteConnectHelper;
    private BroadConnectHelper mBroadConnectHelper;

    /**
     * Double-checked creation: only the first caller's application is used, and later arguments
     * are ignored.
     */
    public static WaydooBluetoothManager getInstance(Application application) {
        if (mManager == null) {
            synchronized (WaydooBluetoothManager.class) {
                if (mManager == null) {
                    mManager = new WaydooBluetoothManager(application);
                }
            }
        }
        return mManager;
    }

    private final Application application;

    private WaydooBluetoothManager(Application application) {
        this.application = application;
        init(this.application);
    }

    private void init(Application application) {
        // getAdapter returns null on a device without Bluetooth; bluetoothIsEnabled reports that
        // case with an exception.
        BluetoothManager bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = bluetoothManager.getAdapter();

        // Both helpers are created once and live as long as the singleton; the connect methods
        // reuse them for each new device.
        mBroadConnectHelper = new BroadConnectHelper(application);
        mRemoteConnectHelper = new RemoteConnectHelper(application);
    }

    public void startScanBle(ScanCallback scanCallback) {
        // Throws when Bluetooth is off, before any scan is stopped or started.
        if (!mAdapter.isEnabled()) {
            throw new IllegalStateException("bluetooth not open");
        }
        // A scan started earlier is stopped first, so starting again does not leave the old
        // callback scanning.
        if (mScanCallback != null && mAdapter != null) {
            mAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }

        // A null or equal callback keeps the previous one, so startScanBle(null) restarts the last
        // scan.
        if (scanCallback != null && !scanCallback.equals(mScanCallback)) {
            mScanCallback = scanCallback;
        }

        mAdapter.getBluetoothLeScanner().startScan(mScanCallback);
    }

    public void stopScanBle() {
        if (mScanCallback != null) {
            mAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
    }

    public boolean bluetoothIsEnabled() {
        if (mAdapter == null) {
            throw new NullPointerException("bluetooth adapter is null");
        }
        return mAdapter.isEnabled();
    }

    /**
     * Types other than the two known ids are ignored.
     */
    public void connectDevice(BluetoothDevice device, byte type) {
        if (type == Packet.FOIL_ID) {
            connectBroad(device);
        } else if (type == Packet.HANDLED_ID) {
            connectRemote(device);
        }
    }

    /**
     * Other types do nothing here. The query methods below return false or null for
     * them.
     */
    public void disconnectDevice(byte type) {
        if (type == Packet.FOIL_ID) {
            disConnectBroad();
        } else if (type == Packet.HANDLED_ID) {
            disConnectRemote();
        }
    }

    public boolean isDeviceConnect(byte type) {
        if (type == Packet.FOIL_ID) {
            return isConnectBroad();
        } else if (type == Packet.HANDLED_ID) {
            return isConnectRemote();
        } else {
            return false;
        }
    }

    public BluetoothDevice getDevice(byte type) {
        if (type == Packet.FOIL_ID) {
            return getBroadDevice();
        } else if (type == Packet.HANDLED_ID) {
            return getRemoteDevice();
        } else {
            return null;
        }
    }

    /**
     * Returns the helper as its ConnectBluetoothHelper supertype, or null for an unknown type.
     */
    public ConnectBluetoothHelper getConnectHelper(byte type) {
        if (type == Packet.FOIL_ID) {
            return getBroadConnectHelper();
        } else if (type == Packet.HANDLED_ID) {
            return getRemoteConnectHelper();
        } else {
            return null;
        }
    }

    /**
     * Disconnects the helper's current device first, so each helper holds one device at a time;
     * calling again with the same device reconnects it.
     */
    public void connectBroad(BluetoothDevice device) {
        mBroadConnectHelper.disconnectDevice();
        mBroadConnectHelper.setDevice(device);
        mBroadConnectHelper.connectDevice();
    }

    public boolean isConnectBroad() {
        return mBroadConnectHelper != null ? mBroadConnectHelper.isConnectDevice() : false;
    }

    public void disConnectBroad() {
        if (mBroadConnectHelper != null) {
            mBroadConnectHelper.disconnectDevice();
        }
    }

    /**
     * Same disconnect, set and connect sequence as connectBroad, on the remote helper.
     */
    public void connectRemote(BluetoothDevice device) {
        mRemoteConnectHelper.disconnectDevice();
        mRemoteConnectHelper.setDevice(device);
        mRemoteConnectHelper.connectDevice();
    }

    public boolean isConnectRemote() {
        return mRemoteConnectHelper != null ? mRemoteConnectHelper.isConnectDevice() : false;
    }

    public void disConnectRemote() {
        if (mRemoteConnectHelper != null) {
            mRemoteConnectHelper.disconnectDevice();
        }
    }

    public BluetoothDevice getRemoteDevice() {
        if (mRemoteConnectHelper != null) {
            return mRemoteConnectHelper.getConnectDevice();
        } else {
            return null;
        }
    }

    public BluetoothDevice getBroadDevice() {
        if (mBroadConnectHelper != null) {
            return mBroadConnectHelper.getConnectDevice();
        } else {
            return null;
        }
    }

    public RemoteConnectHelper getRemoteConnectHelper() {
        return mRemoteConnectHelper;
    }

    public BroadConnectHelper getBroadConnectHelper() {
        return mBroadConnectHelper;
    }

}
