/*
 * Lists the battery data files that SettingModel writes under the app cache's TXA folder;
 * listFiles returns null when that folder does not exist.
 */
package com.ellevik.txaflyer.mvvm.model;

import android.content.Context;

import com.ellevik.txaflyer.Constant;

import java.io.File;

public class BatteryChartModel {
    public File[] findBatteryDataFile(Context context){
        File directory = new File(context.getCacheDir(), "TXA");
        File dataDirectory = new File(directory, Constant.BATTERY_DATA);
        return dataDirectory.listFiles();
    }
}
