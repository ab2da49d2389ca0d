/*
 * Shared constants for local storage paths, the map's start position and zoom limits, the
 * satellite tile source, track drawing and the Bluetooth Low Energy service used to talk to the
 * device.
 */
package com.ellevik.txaflyer;

import android.graphics.Color;

import com.ellevik.txaflyer.map.MapResourceResult;

import org.osmdroid.util.GeoPoint;

public class Constant {
    public static final String UPDATE_FILE_PATH = "TXA";

    public static final String BATTERY_DATA = "BatteryData";

    public static final String MAP_CACHE_PATH =
            "/TXA/FMS/db";
    public static final int MAP_CACHE_SIZE = 500;
    /**
     * GeoPoint takes latitude first, then longitude.
     */
    public static final GeoPoint INIT_LOCATION = new GeoPoint(33.68821950, 117.23436180);//初始地图位置
    public static final int INIT_CAMERA_LEVEL = 19;//初始摄像机的缩放等级
    public static final int MINI_ZOOM_LEVEL = 4;//地图的最小缩放等级
    public static final int MAX_ZOOM_LEVEL = 20;
    /**
     * Holds literal x_value, y_value and z_value tokens where tile coordinates sit. Its host label
     * mt0 is also the second argument to MapResourceResult and the first of the four names passed
     * with it.
     */
    private static String satelliteOriginURL =
            "http://mt0.google.cn/maps/vt?lyrs=s%40802&hl=En&gl=En&x=x_value&y=y_value&z=z_value";
    public static MapResourceResult sMapResourceResult = new MapResourceResult(
            satelliteOriginURL, "mt0", new String[]{"mt0", "mt1", "mt2", "mt3"});
    public static final int MAX_THREAD = 3;
    public static final float POLYLINE_WIDTH = 3;
    public static final int POLYLINE_COLOR = Color.YELLOW;

    public final static String BLE_SERVICE_UUID =
            "6e400001-b5a3-f393-e0a9-e50e24dcca9e";//client需要发送的服务
    public final static String BLE_WRITE_CHARACTERISTIC_UUID =
            "6e400002-b5a3-f393-e0a9-e50e24dcca9e";//client往server写数据的特征
    public final static String BLE_NOTIFY_CHARACTERISTIC_UUID =
            "6e400003-b5a3-f393-e0a9-e50e24dcca9e";//client接收server数据的特征
    /**
     * The standard Client Characteristic Configuration descriptor (0x2902) from the Bluetooth
     * specification; a client writes to it to turn on notifications for a characteristic.
     */
    public final static String CLIENT_CHARACTERISTIC_CONFIG =
            "00002902-0000-1000-8000-00805f9b34fb";
    public final static String TARGET_HANDLE_VERSION = "V2.0 2021-04-08 19:44:34";
    public final static String TARGET_FOIL_VERSION = "V2.0 2021-04-19 17:59:30";
}
