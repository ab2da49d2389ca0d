/*
 * Holds one battery report from the foil as public fields that callers fill directly and read back
 * through getters. Besides plain returns, the getters scale the stored temperature and format the
 * production date as text. Being Serializable, an instance can be passed as a whole, its cell
 * voltage array included.
 */
package com.ellevik.txaflyer.bluetooth.bean;

import java.io.Serializable;

public class FoilBatteryInfo implements Serializable {
    public String manufacturer_name; //: Driver manufacturer name；
    public String device_name; //		: Driver type name；
    public int year, month, date; // 电池生产时间，SBS协议层定义，具体按板面显示
    public int cells; //		: cell count of battery series；
    public int battery_type;  //	: battery type；
    public int serial_number; //	: Driver manufacturer serial number；
    public long pack_voltage; //		: Pack Voltage = SUM（Voltage[]
    public long full_charge_capacity;
    public int cycle_count; //			: NumberOfCharge
    public int battery_status; //		: 电池的状态,包括充放电、故障等信息, physical definition；
    public long cell_temperature; //		: x0.1
    public long current;
    public long remaining_capacity;
    /**
     * Stays null until assigned, and this class does not tie its length to cells.
     */
    public Integer[] cell_voltage; // 各节电芯的电压
    public int charging_current; //		: BMS充电电流建议值
    public int charging_voltage; //		: BMS充电电压建议值
    public long volatage;
    public String dateStr;

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDate() {
        return date;
    }

    public int getSerial_number() {
        return serial_number;
    }

    public long getPack_voltage() {
        return pack_voltage;
    }

    public long getFull_charge_capacity() {
        return full_charge_capacity;
    }

    public int getCycle_count() {
        return cycle_count;
    }

    public int getBattery_status() {
        return battery_status;
    }

    /**
     * Converts the raw value stored in tenths to whole units, so a stored 253 returns 25.3.
     */
    public double getCell_temperature() {
        return cell_temperature / 10.0;
    }

    public long getCurrent() {
        return current;
    }

    public long getRemaining_capacity() {
        return remaining_capacity;
    }

    /**
     * Returns the array itself, not a copy, so element changes made by a caller show up in this
     * object.
     */
    public Integer[] getCell_voltage() {
        return cell_voltage;
    }

    public int getCharging_current() {
        return charging_current;
    }

    public int getCharging_voltage() {
        return charging_voltage;
    }

    public int getCells() {
        return cells;
    }

    public int getBattery_type() {
        return battery_type;
    }

    public long getVolatage() {
        return volatage;
    }

    /**
     * Builds the text anew on each call from year, month and date with the suffixes 年, 月 and 日, so
     * the dateStr field is not consulted; fields left at zero give zeros in the text.
     */
    public String getDateStr() {
        return year + "年" + month + "月" + date + "日";
    }


}
