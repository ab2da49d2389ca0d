/*
 * Records one battery sample as four long values: voltage, current, remaining capacity and a date
 * stamp. All four are set in one constructor call, and each can be replaced later through its
 * setter.
 */
package com.ellevik.txaflyer.bean;

public class SaveBatteryInfo {
    private long voltage;
    private long current;
    private long remainingCapacity;
    private long date;

    /**
     * Stores the arguments as given, with no unit scaling or range check, so callers must pass
     * values already in the units they expect to read back.
     */
    public SaveBatteryInfo(long voltage, long current, long remainingCapacity, long date) {
        this.voltage = voltage;
        this.current = current;
        this.remainingCapacity = remainingCapacity;
        this.date = date;
    }

    public long getVoltage() {
        return voltage;
    }

    public void setVoltage(long voltage) {
        this.voltage = voltage;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getRemainingCapacity() {
        return remainingCapacity;
    }

    public void setRemainingCapacity(long remainingCapacity) {
        this.remainingCapacity = remainingCapacity;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
