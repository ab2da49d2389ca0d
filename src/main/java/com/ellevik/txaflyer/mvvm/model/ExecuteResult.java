/*
 * Integer codes for operation outcomes: file check success, timeout, and upgrade failure or
 * success.
 */
package com.ellevik.txaflyer.mvvm.model;

public class ExecuteResult {

    /**文件校验成功*/
    public static final int SUCCESS = 1;

    /**传输超时，操作超时*/
    public static final int TIME_OUT = 2;

    /**升级失败*/
    public static final int UPGRADE_FAIL = 3;

    /**升级成功*/
    public static final int UPGRADE_SUCCESS = 4;

}
