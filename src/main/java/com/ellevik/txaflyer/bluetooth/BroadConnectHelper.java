/*
 * Connects to the foil board and adds its two broadcast streams, battery info and system status,
 * to the link the base class manages. Each listener is handed straight to the instructions object
 * that was built for this receiver id.
 */
package com.ellevik.txaflyer.bluetooth;

import android.content.Context;

import com.ellevik.txaflyer.bluetooth.bean.FoilBatteryInfo;
import com.ellevik.txaflyer.bluetooth.bean.FoilSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.Packet;

/**
 * Link to the foil board (receiver id 3).
 */
public class BroadConnectHelper extends ConnectBluetoothHelper {

    public BroadConnectHelper(Context context) {
        super(context, Packet.FOIL_ID);
    }

    public void addBroadBatteryInfoListener(TaskManager.OnDataBroadCaseListener<FoilBatteryInfo> listener) {
        mInstructions.addFoilBatteryInfoListener(listener);
    }

    public void addBroadSystemStatusListener(TaskManager.OnDataBroadCaseListener<FoilSystemStatus> listener) {
        mInstructions.addFoilSystemStatusListener(listener);
    }
}
