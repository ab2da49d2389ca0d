/*
 * Pairs an upgrade status code, one of SUCCESS to UPGRADING (1 to 4), with a progress value; the
 * constructor takes status before progress.
 */
package com.ellevik.txaflyer.bean;

public class UpgradeBean {
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int TIME_OUT = 3;
    public static final int UPGRADING = 4;
    public int progress;
    public int status;
    public UpgradeBean(int status,int progress){
        this.progress = progress;
        this.status = status;
    }
}
