/*
 * Declares battery record storage: creating a time-named file and writing one record to an open
 * output stream.
 */
package com.ellevik.txaflyer.mvvm.model;

import android.content.Context;

import com.ellevik.txaflyer.bean.SaveBatteryInfo;

import java.io.File;
import java.io.FileOutputStream;

public interface ISettingModel {
    void saveBatteryData(SaveBatteryInfo batteryInfo, FileOutputStream outputStream);

    File createBatteryFile(Context context, long curDate);
}
