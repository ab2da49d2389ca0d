/*
 * Holds firmware version info for three parts, each as a target version string plus a list of
 * history versions. The three nested classes have the same shape, so code reading one can treat
 * all alike. Every field starts null until its setter runs.
 */
package com.ellevik.txaflyer.bean;

import java.util.List;

public class FirmwareVersion {

    private Lcd240x240Bean lcd240x240;
    private Led128x160Bean led128x160;
    private FoilBoardVersionBean foilBoardVersion;

    public Lcd240x240Bean getLcd240x240() {
        return lcd240x240;
    }

    public void setLcd240x240(Lcd240x240Bean lcd240x240) {
        this.lcd240x240 = lcd240x240;
    }

    public Led128x160Bean getLed128x160() {
        return led128x160;
    }

    public void setLed128x160(Led128x160Bean led128x160) {
        this.led128x160 = led128x160;
    }

    public FoilBoardVersionBean getFoilBoardVersion() {
        return foilBoardVersion;
    }

    public void setFoilBoardVersion(FoilBoardVersionBean foilBoardVersion) {
        this.foilBoardVersion = foilBoardVersion;
    }

    /**
     * Static nested, so it can be created on its own without an outer FirmwareVersion instance.
     */
    public static class Lcd240x240Bean {
        private String targetVersion;
        private List<String> historyVersion;

        public String getTargetVersion() {
            return targetVersion;
        }

        public void setTargetVersion(String targetVersion) {
            this.targetVersion = targetVersion;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up in
         * this bean.
         */
        public List<String> getHistoryVersion() {
            return historyVersion;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list are seen here; passing
         * null clears it.
         */
        public void setHistoryVersion(List<String> historyVersion) {
            this.historyVersion = historyVersion;
        }
    }

    public static class Led128x160Bean {
        private String targetVersion;
        private List<String> historyVersion;

        public String getTargetVersion() {
            return targetVersion;
        }

        public void setTargetVersion(String targetVersion) {
            this.targetVersion = targetVersion;
        }

        public List<String> getHistoryVersion() {
            return historyVersion;
        }

        public void setHistoryVersion(List<String> historyVersion) {
            this.historyVersion = historyVersion;
        }
    }

    public static class FoilBoardVersionBean {
        private String targetVersion;
        private List<String> historyVersion;

        public String getTargetVersion() {
            return targetVersion;
        }

        public void setTargetVersion(String targetVersion) {
            this.targetVersion = targetVersion;
        }

        public List<String> getHistoryVersion() {
            return historyVersion;
        }

        public void setHistoryVersion(List<String> historyVersion) {
            this.historyVersion = historyVersion;
        }
    }
}
