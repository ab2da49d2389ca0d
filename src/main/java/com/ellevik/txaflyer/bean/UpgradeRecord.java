package com.ellevik.txaflyer.bean;

/**
 * A handle upgrade that has not succeeded yet: the device's MAC and the screen type whose image was
 * being flashed. Stored as JSON in the preferences.
 */
public class UpgradeRecord {
    private String mac;
    private String target;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
