/*
 * Connects to the handheld remote and registers its four broadcast streams on the instructions
 * built for receiver id 2: sensor status, system status, GPS fixes and relayed foil data.
 * Connection, parameters, file transfer and upgrades come from the shared base class.
 */
package com.ellevik.txaflyer.bluetooth;

import android.content.Context;

import com.ellevik.txaflyer.bluetooth.bean.GPSData;
import com.ellevik.txaflyer.bluetooth.bean.HandleSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.Packet;
import com.ellevik.txaflyer.bluetooth.bean.SensorStatus;

/**
 * Link to the handheld remote (receiver id 2).
 */
public class RemoteConnectHelper extends ConnectBluetoothHelper {

    public RemoteConnectHelper(Context context) {
        // The framing and callbacks are the same as on the foil link. Only the receiver id passed
        // down differs.
        super(context, Packet.HANDLED_ID);
    }

    public void addHandleSensorStatusListener(TaskManager.OnDataBroadCaseListener<SensorStatus> listener) {
        mInstructions.addHandleSensorStatusListener(listener);
    }

    public void addRemoteSystemStatusListener(TaskManager.OnDataBroadCaseListener<HandleSystemStatus> listener) {
        mInstructions.addHandlerSystemStatusListener(listener);
    }

    public void addGpsDataListener(TaskManager.OnDataBroadCaseListener<GPSData> listener) {
        mInstructions.addGPSDataListener(listener);
    }

    /** Called with each packet the foil sends while the handheld is connected. */
    public void addOnBroadDataListener(TaskManager.OnDataBroadCaseListener<String> listener) {
        mInstructions.addOnBroadDataListener(listener);
    }
}
