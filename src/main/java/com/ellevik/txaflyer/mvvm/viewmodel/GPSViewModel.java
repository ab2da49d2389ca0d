/*
 * Connects the Bluetooth remote link and an osmdroid map for a GPS screen. The constructor
 * registers a connection-state listener and a GPS data listener on the RemoteConnectHelper, and
 * each callback becomes a value on operatorLiveData or gpsDataLiveData; onDestroy removes both
 * listeners. While resumed, a Handler loop also writes a position into gpsDataLiveData every
 * second, so observers receive it alongside any data from the device. The map methods only forward
 * to the controller and add no logic of their own.
 */
package com.ellevik.txaflyer.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.ellevik.txaflyer.bean.BluetoothOperatorBean;
import com.ellevik.txaflyer.bluetooth.OnConnectStateChangeListener;
import com.ellevik.txaflyer.bluetooth.RemoteConnectHelper;
import com.ellevik.txaflyer.bluetooth.TaskManager;
import com.ellevik.txaflyer.bluetooth.WaydooBluetoothManager;
import com.ellevik.txaflyer.bluetooth.bean.GPSData;
import com.ellevik.txaflyer.map.IShowComponentMapController;
import com.ellevik.txaflyer.map.ShowComponentMapController;

import java.util.List;

import org.osmdroid.util.GeoPoint;

/**
 * setMapController must be called before any map method, since each one forwards straight to
 * mMapController.
 */
public class GPSViewModel extends BaseViewModel implements IShowComponentMapController {
  private WaydooBluetoothManager mManager;
  private ShowComponentMapController mMapController;
  private RemoteConnectHelper mRemoteConnectHelper;
  public MutableLiveData<GPSData> gpsDataLiveData = new MutableLiveData<>();
  public MutableLiveData<BluetoothOperatorBean> operatorLiveData = new MutableLiveData<>();
  private TaskManager.OnDataBroadCaseListener<GPSData> mGpsListener;
  private Handler mFixHandler;

  /**
   * Listeners are registered here, not in onResume, so they stay active from creation until
   * onDestroy whether or not the screen is paused.
   */
  public GPSViewModel(@NonNull Application application) {
    super(application);
    this.mManager = WaydooBluetoothManager.getInstance(application);
    mRemoteConnectHelper = mManager.getRemoteConnectHelper();
    initListener();
  }

  private void initListener() {
    // The listener is stored under this class's name, which onDestroy passes back to remove it.
    mRemoteConnectHelper.addOnConnectStateChangeListener(getClass().getName(),
        new OnConnectStateChangeListener() {
      @Override public void startConnect() {
        operatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.START_CONNECT));
      }

      @Override public void connectEnd(boolean isSuccess) {
        operatorLiveData.postValue(new BluetoothOperatorBean(
            isSuccess ? BluetoothOperatorBean.CONNECT_SUCCESS : BluetoothOperatorBean.CONNECT_FAIL));
      }

      @Override public void disConnect() {
        operatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.DISCONNECT));
      }
    });
    // The GPS listener is kept in a field because removeListener in onDestroy needs this same
    // instance.
    mGpsListener = new TaskManager.OnDataBroadCaseListener<GPSData>() {
      @Override public void onDataReceive(GPSData data) {
        // postValue is used because these callbacks may arrive off the main thread. Values posted
        // faster than the main thread handles them collapse into the latest one.
        gpsDataLiveData.postValue(data);
      }
    };
    mRemoteConnectHelper.addGpsDataListener(mGpsListener);
  }

  public void setMapController(ShowComponentMapController mapController) {
    this.mMapController = mapController;
  }

  @Override public void onResume() {
    // Each message posts a fixed position and schedules the next one 1000 ms later, so the chain
    // repeats every second until onPause. Handler() binds to the calling thread's Looper.
    mFixHandler = new Handler() {
      @Override public void handleMessage(Message msg) {
        GPSData data = new GPSData();
        data.setLatitude(33.1234667);
        data.setLongitude(123.123123);
        data.setAltitude(123.0F);
        gpsDataLiveData.postValue(data);
        sendEmptyMessageDelayed(1, 1000);
      }
    };
    // Sending the first message with no delay makes the first position appear at once rather than
    // after one second.
    mFixHandler.sendEmptyMessage(1);
  }

  @Override public void onPause() {
    // Each message schedules its successor only when it is handled, so removing the pending what-1
    // message ends the loop.
    mFixHandler.removeMessages(1);
  }

  @Override public void onDestroy() {
    mRemoteConnectHelper.removeOnConnectStateChangeListener(getClass().getName());
    mRemoteConnectHelper.removeListener(mGpsListener);
    super.onDestroy();
  }

  @Override public void setLocation(GeoPoint geoPoint) {
    mMapController.setLocation(geoPoint);
  }

  @Override public void addMarker(GeoPoint geoPoint) {
    mMapController.addMarker(geoPoint);
  }

  @Override public void addPolyline(List<GeoPoint> geoPoints) {
    mMapController.addPolyline(geoPoints);
  }

  @Override public void addPolyline(GeoPoint geoPoint, boolean isAdd) {
    mMapController.addPolyline(geoPoint, isAdd);
  }

  @Override public void moveCamera(GeoPoint geoPoint, int zoom) {
    mMapController.moveCamera(geoPoint, zoom);
  }

  @Override public void moveCamera(GeoPoint geoPoint) {
    mMapController.moveCamera(geoPoint);
  }

  @Override public boolean location() {
    return mMapController.location();
  }
}
