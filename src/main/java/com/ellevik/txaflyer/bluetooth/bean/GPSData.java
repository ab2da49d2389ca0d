/*
 * Mutable holder filled field by field through its setters and read back as one formatted row by
 * getGpsData. Only latitude and longitude have their own getters; the other fields appear only in
 * that text.
 */
package com.ellevik.txaflyer.bluetooth.bean;

import java.util.Locale;

/**
 * One GPS report of the foil. msec is the time within the minute in milliseconds.
 */
public class GPSData {
    private byte hour;
    private byte min;
    private int msec;
    private double latitude;
    private double longitude;
    private float altitude;
    private byte nr_satellites;
    private byte gps_status;
    private float speed;

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public void setMin(byte min) {
        this.min = min;
    }

    public void setMsec(int msec) {
        this.msec = msec;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setNr_satellites(byte nr_satellites) {
        this.nr_satellites = nr_satellites;
    }

    public void setGps_status(byte gps_status) {
        this.gps_status = gps_status;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The text of a GPS list row. */
    public String getGpsData() {
        // msec is split into seconds and milliseconds: 37250 at 14:05 prints as 14:05:37.250.
        // Locale.US keeps the decimal point a dot on every device. The byte fields print as signed
        // numbers, so a stored 200 shows as -56.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d  %.6f, %.6f  alt %.1f m  sat %d  status %d  speed %.1f",
                hour, min, msec / 1000, msec % 1000, latitude, longitude, altitude, nr_satellites,
                gps_status, speed);
    }
}
