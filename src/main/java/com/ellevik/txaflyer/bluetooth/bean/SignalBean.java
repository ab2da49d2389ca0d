package com.ellevik.txaflyer.bluetooth.bean;

/**
 * Three link signal readings. Each stays 0 until it is assigned.
 */
public class SignalBean {
    public int foilAppRss;//板子与蓝牙 信号
    public int handleAppRss;//手柄与蓝牙 信号
    public int handleFoilRss;//手柄与板子 信号
}
