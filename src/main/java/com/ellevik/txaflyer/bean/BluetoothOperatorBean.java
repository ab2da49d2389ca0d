/*
 * Carries one Bluetooth event as a state code, one of the constants 0 to 9, plus the related
 * device. The constructor sets only the state, so device stays null until a caller assigns it.
 */
package com.ellevik.txaflyer.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothOperatorBean {
    public static final int NOT_SUPPORT_BLE = 0;
    public static final int START_DISCOVER = 1;
    public static final int HAS_DEVICE = 2;
    public static final int END_DISCOVER = 3;
    public static final int START_CONNECT = 4;
    public static final int CONNECT_SUCCESS = 5;
    public static final int CONNECT_FAIL = 6;
    public static final int DISCONNECT = 7;
    public static final int DISCOVER_FAIL = 8;
    public static final int MTU_NOT_RESPONSE = 9;
    public int state;
    public BluetoothDevice device;
    public BluetoothOperatorBean(int state){
        this.state = state;
    }
}
