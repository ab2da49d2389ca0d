/*
 * Serializable snapshot of a sensor: current angle, initial angle and two voltage readings. Both
 * angles are truncated to three decimals when the object is built.
 */
package com.ellevik.txaflyer.bluetooth.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class SensorStatus implements Serializable {

    public float angle;
    public float initialAngle;
    public long sensorVoltage;
    public int voltage;

    public SensorStatus(float angle, float initialAngle, long sensorVoltage, int voltage) {
        // RoundingMode.DOWN truncates toward zero: 12.3456f becomes 12.345, and -1.2349f becomes
        // -1.234.
        this.angle = new BigDecimal(angle).setScale(3, RoundingMode.DOWN).floatValue();
        this.initialAngle = new BigDecimal(initialAngle).setScale(3, RoundingMode.DOWN).floatValue();
        this.sensorVoltage = sensorVoltage;
        this.voltage = voltage;
    }
}
