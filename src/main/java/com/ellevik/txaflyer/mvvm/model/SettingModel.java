/*
 * Stores battery records as JSON lines on disk. createBatteryFile makes a new file under cache/TXA
 * and the battery data folder, named after the given time. saveBatteryData writes one record to an
 * already opened stream on an RxJava IO thread and logs the written text on the main thread.
 * BatteryChartModel reads the files back from the same folder.
 */
package com.ellevik.txaflyer.mvvm.model;

import android.content.Context;

import com.ellevik.txaflyer.Constant;
import com.google.gson.Gson;
import com.ellevik.txaflyer.bean.SaveBatteryInfo;
import com.ellevik.txaflyer.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class SettingModel implements ISettingModel {
    private Gson mGson = new Gson();

    @Override
    public void saveBatteryData(final SaveBatteryInfo batteryInfo, final FileOutputStream outputStream) {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        String batteryData = mGson.toJson(batteryInfo) + "\n";
                        try {
                            // getBytes encodes with the platform default charset.
                            outputStream.write(batteryData.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                        emitter.onNext(batteryData);
                        emitter.onComplete();
                    }
                }) //生产事件
                .subscribeOn(Schedulers.io()) // 在IO线程写入文件
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程去处理结果
                .subscribe(new Consumer<String>(){
                    @Override
                    public void accept(String data) {
                        LogUtil.i(data);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public File createBatteryFile(Context context, long curDate) {
        File cacheDir = context.getCacheDir();
        File directory = new File(cacheDir, "TXA");
        // TXA is made before its child folder because mkdir creates only one level. Any failure
        // returns null.
        if (!checkAndCreateDirectory(directory)) {
            return null;
        }
        File dataDirectory = new File(directory, Constant.BATTERY_DATA);
        if (!checkAndCreateDirectory(dataDirectory)) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat accepts the long as a millisecond time. The name has second precision,
        // so a second call within the same second finds the file existing and returns null.
        String fileName = simpleDateFormat.format(curDate);
        File file = new File(dataDirectory, fileName);
        if (file.exists()) {
            return null;
        }
        try {
            if (!file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    private boolean checkAndCreateDirectory(File directory) {
        // A missing directory is created and reported usable; an existing path is usable only when
        // it is not a regular file.
        if (!directory.exists()) {
            directory.mkdir();
            return true;
        }
        return !directory.isFile();
    }
}
