/*
 * Finds stored battery-data files and parses one of them into a list of SaveBatteryInfo records,
 * publishing each result through its own LiveData. findFile passes the model's file array on
 * unchanged. parseFile reads the file as one JSON object per line on the RxJava io scheduler and
 * delivers the finished list from the main thread.
 */
package com.ellevik.txaflyer.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.ellevik.txaflyer.bean.SaveBatteryInfo;
import com.ellevik.txaflyer.mvvm.model.BatteryChartModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BatteryChartViewModel extends BaseViewModel {
  private final BatteryChartModel mModel = new BatteryChartModel();
  public MutableLiveData<List<File>> batteryFileLiveData = new MutableLiveData<>();
  public MutableLiveData<List<SaveBatteryInfo>> batteryDataLiveData = new MutableLiveData<>();

  public BatteryChartViewModel(@NonNull Application application) {
    super(application);
  }

  public void findFile() {
    File[] files = mModel.findBatteryDataFile(getApplication());
    // A null array from the model is posted as null rather than as an empty list, so observers
    // must handle both. Otherwise Arrays.asList gives a fixed-size list backed by the array.
    List<File> filesList = files == null ? null : Arrays.asList(files);
    batteryFileLiveData.postValue(filesList);
  }

  public void parseFile(final File file) {
    Observable.create(new ObservableOnSubscribe<List<SaveBatteryInfo>>() {
      @Override public void subscribe(ObservableEmitter<List<SaveBatteryInfo>> emitter)
          throws IOException {
        // This runs on an io thread because of subscribeOn below. An IOException from opening or
        // reading the file leaves this method, and Observable.create routes it to onError.
        Gson gson = new Gson();
        FileReader reader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line;
        ArrayList<SaveBatteryInfo> list = new ArrayList<>();
        while ((line = bufferedReader.readLine()) != null) {
          try {
            SaveBatteryInfo info = gson.fromJson(line, SaveBatteryInfo.class);
            list.add(info);
          } catch (Exception e) {
            bufferedReader.close();
            emitter.onError(e);
            return;
          }
        }
        bufferedReader.close();
        emitter.onNext(list);
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<SaveBatteryInfo>>() {
          @Override public void onSubscribe(Disposable d) {
          }

          @Override public void onNext(List<SaveBatteryInfo> saveBatteryInfos) {
            batteryDataLiveData.postValue(saveBatteryInfos);
          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
          }

          @Override public void onComplete() {
          }
        });
  }
}
