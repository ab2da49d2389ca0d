/*
 * Captures the handle's system status report in one step: the only constructor takes every value
 * and there are no setters, so an instance stays unchanged after creation and is read through
 * getters. The report therefore has to be fully parsed before construction.
 */
package com.ellevik.txaflyer.bluetooth.bean;

public class HandleSystemStatus {
    private long ticks = 0;                    //  单位毫秒，做数据接收丢帧,完整性不影响姿态控制
    private int software_reset_count = 0;      //  遥控器软件复位不同解锁原因的次数
    private boolean eeprom_check_ok; //  0: 读取失败 1: 读取成功
    private boolean angle_sensor_init_ok;//  0: 初始化失败 1: 初始化成功
    private long zero_positon_set_count = 0;//  0点值的设置次数
    private long free_heap_size = 0;           //       : 0~256  内存越来越小，有内存碎片风险
    /**
     * This -1, like the other field initializers, is always overwritten by the constructor, so it
     * never appears in a built instance.
     */
    private int angle_sensor_magnet_strength = -1;
    private boolean is_connect_foil;
    /**
     * Holds whatever the caller passes, null included; no default is supplied.
     */
    private String serial_number;//主板序列号
    private float software_version;// DMC1.00s
    private int blue_lost_cnt;//猎板断开连接次数

    /**
     * Arguments are stored in the order given with no checks; three longs, three ints and three
     * booleans sit among them, so swapping two of the same type still compiles and silently
     * mislabels the values.
     */
    public HandleSystemStatus(long ticks, int software_reset_count, boolean eeprom_check_ok,
                              boolean angle_sensor_init_ok, long zero_positon_set_count,
                              long free_heap_size, int angle_sensor_magnet_strength,
                              boolean is_connect_foil, String serial_number, float software_version,
                              int blue_lost_cnt) {
        this.ticks = ticks;
        this.software_reset_count = software_reset_count;
        this.eeprom_check_ok = eeprom_check_ok;
        this.angle_sensor_init_ok = angle_sensor_init_ok;
        this.zero_positon_set_count = zero_positon_set_count;
        this.free_heap_size = free_heap_size;
        this.angle_sensor_magnet_strength = angle_sensor_magnet_strength;
        this.is_connect_foil = is_connect_foil;
        this.serial_number = serial_number;
        this.software_version = software_version;
        this.blue_lost_cnt = blue_lost_cnt;
    }

    public int getSoftware_reset_count() {
        return software_reset_count;
    }

    public boolean isEeprom_check_ok() {
        return eeprom_check_ok;
    }

    public boolean isAngle_sensor_init_ok() {
        return angle_sensor_init_ok;
    }

    public long getTicks() {
        return ticks;
    }

    public long getZero_positon_set_count() {
        return zero_positon_set_count;
    }

    public long getFree_heap_size() {
        return free_heap_size;
    }

    public int getAngle_sensor_magnet_strength() {
        return angle_sensor_magnet_strength;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public boolean isIs_connect_foil() {
        return is_connect_foil;
    }

    public float getSoftware_version() {
        return software_version;
    }

    public int getBlue_lost_cnt() {
        return blue_lost_cnt;
    }
}
