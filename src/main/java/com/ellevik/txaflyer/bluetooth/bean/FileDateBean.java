/*
 * Immutable holder for the log file's size and time stamp. It is filled once through the
 * constructor and only read afterwards, with year through min kept as separate ints in the order
 * the constructor takes them.
 */
package com.ellevik.txaflyer.bluetooth.bean;

/**
 * Size and date of the GPS log file kept on the foil board.
 */
public class FileDateBean {
    private long size;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;

    public FileDateBean(long size, int year, int month, int day, int hour, int min) {
        this.size = size;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
    }

    public long getSize() {
        return size;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }
}
