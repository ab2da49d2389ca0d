package com.ellevik.txaflyer.bluetooth;

import com.ellevik.txaflyer.bluetooth.bean.UpgradeBean;

/**
 * Progress (UPGRADING with a percent) and end (SUCCESS, FAIL, TIME_OUT) of a firmware upgrade.
 */
public interface OnUpgradeStateChangeListener {
    void onStateChange(UpgradeBean upgradeBean);
}
