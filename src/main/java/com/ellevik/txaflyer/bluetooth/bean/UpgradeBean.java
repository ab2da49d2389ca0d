/*
 * Carries an upgrade's progress and a status code: 1 success, 2 fail, 3 timeout, 4 upgrading.
 */
package com.ellevik.txaflyer.bluetooth.bean;

import java.io.File;

public class UpgradeBean {
    public File file;
    public int progress;
    public int status;//成功 失败 超时 升级
    public String fileName;

    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int TIME_OUT = 3;
    public static final int UPGRADING = 4;

    /**
     * Sets only status and progress; file and fileName stay null until assigned.
     */
    public UpgradeBean(int status,int progress) {
        this.progress = progress;
        this.status = status;
    }
}
