/*
 * Carries the foil's system status report as private fields, each with a plain getter and setter,
 * so a parser can create an empty instance and fill it field by field in any order. Until a setter
 * runs, numbers read as zero, eeprom_check_ok as false and serial_number as null. Setters check
 * nothing, so out-of-range codes such as an unlisted battery_type value are stored as given. The
 * class is not Serializable, unlike the battery report bean.
 */
package com.ellevik.txaflyer.bluetooth.bean;

public class FoilSystemStatus {
    private long ticks;                    //  单位毫秒，做数据接收丢帧,完整性不影响姿态控制
    /**
     * Held as a boolean although the report encodes it as 0 or 1, so whoever fills it maps the raw
     * value first.
     */
    private boolean eeprom_check_ok;                     //  0: 读取失败 1: 读取成功
    private int battery_type;          //  0:非USBD ; 1：12V USBD  2: 17.6V USBD；
    private int can_bus_status;           //  0：默认状态；
    private long use_time_minute; //  0：完全正常，为正常运行时间（分钟）
    private long free_heap_size;           //       : 0~256  内存越来越小，有内存碎片风险
    /**
     * A float, so a version read as 1.00 prints as 1.0 and may not compare exactly with another
     * computed version.
     */
    private float software_version;       //  DMC1.00s
    private String serial_number;    //  Driver manufacturer serial number
    /**
     * No unit or range is enforced for this or for activation_time; both are plain ints stored
     * exactly as their setters receive them.
     */
    private int usage_count;
    private int activation_time;
    private int blue_lost_cnt;//猎板断开连接次数

    public long getTicks() {
        return ticks;
    }

    public void setTicks(long ticks) {
        this.ticks = ticks;
    }

    public boolean isEeprom_check_ok() {
        return eeprom_check_ok;
    }

    public void setEeprom_check_ok(boolean eeprom_check_ok) {
        this.eeprom_check_ok = eeprom_check_ok;
    }

    public int getBattery_type() {
        return battery_type;
    }

    public void setBattery_type(int battery_type) {
        this.battery_type = battery_type;
    }

    public int getCan_bus_status() {
        return can_bus_status;
    }

    public void setCan_bus_status(int can_bus_status) {
        this.can_bus_status = can_bus_status;
    }

    public long getUse_time_minute() {
        return use_time_minute;
    }

    public void setUse_time_minute(long use_time_minute) {
        this.use_time_minute = use_time_minute;
    }

    public long getFree_heap_size() {
        return free_heap_size;
    }

    public void setFree_heap_size(long free_heap_size) {
        this.free_heap_size = free_heap_size;
    }

    public float getSoftware_version() {
        return software_version;
    }

    public void setSoftware_version(float software_version) {
        this.software_version = software_version;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public int getUsage_count() {
        return usage_count;
    }

    public void setUsage_count(int usage_count) {
        this.usage_count = usage_count;
    }

    public int getActivation_time() {
        return activation_time;
    }

    public void setActivation_time(int activation_time) {
        this.activation_time = activation_time;
    }

    public int getBlue_lost_cnt() {
        return blue_lost_cnt;
    }

    public void setBlue_lost_cnt(int blue_lost_cnt) {
        this.blue_lost_cnt = blue_lost_cnt;
    }
}
