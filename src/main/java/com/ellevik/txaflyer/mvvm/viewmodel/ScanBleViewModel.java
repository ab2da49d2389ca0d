/*
 * Runs a Bluetooth LE device scan for ScanBleActivity and reports each step as a
 * BluetoothOperatorBean on one LiveData. initBluetooth must run first: it records whether the
 * device supports BLE and fetches the adapter that every later call uses.
 * startScanWithCheckPermission asks the user to enable Bluetooth or grant fine location as needed,
 * and it reaches startScan only when both are in place. onResume separately asks for storage
 * permission and makes sure the TXA folder exists.
 */
package com.ellevik.txaflyer.mvvm.viewmodel;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.ellevik.txaflyer.bean.BluetoothOperatorBean;
import com.ellevik.txaflyer.mvvm.view.activity.ScanBleActivity;

import java.io.File;
import java.util.List;

public class ScanBleViewModel extends BaseViewModel {
  /**
   * These request codes are passed to startActivityForResult and requestPermissions, and the
   * framework returns them with each result so the activity can tell which request finished.
   */
  public static final int REQUEST_ENABLE_BT = 0x0111;
  public static final int LOCATION_PERMISSION_REQUEST = 0x0123;
  public static final int STORAGE_PERMISSION_REQUEST = 0x0124;
  private boolean mIsSupportBle = true;
  /**
   * This handler carries only the scan timeout, so removeCallbacksAndMessages(null) on it cancels
   * exactly that timeout.
   */
  private Handler mHandler = new Handler();
  private MutableLiveData<BluetoothOperatorBean> mOperatorLiveData = new MutableLiveData<>();
  private BluetoothAdapter mBleAdapter;

  public MutableLiveData<BluetoothOperatorBean> getOperatorLiveData() {
    return mOperatorLiveData;
  }

  public ScanBleViewModel(@NonNull Application application) {
    super(application);
  }

  BluetoothManager bluetoothManager;

  public void initBluetooth() {
    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      mOperatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.NOT_SUPPORT_BLE));
      mIsSupportBle = false;
    }
    bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    mBleAdapter = bluetoothManager.getAdapter();
  }

  public void startScanWithCheckPermission() {
    if (!mIsSupportBle) {
      /**不支持蓝牙*/
      return;
    }
    // Both this enable request and the permission request below cast context to ScanBleActivity,
    // so any other context fails with ClassCastException on these paths.
    if (!mBleAdapter.isEnabled()) {
      /**申请开启蓝牙*/
      Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      ((ScanBleActivity) context).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    } else {
      checkPermission();
    }
  }

  /**
   * 检测配置权限
   */

  private void checkPermission() {
    // Before Android 6.0, location permission is granted at install time, so the scan starts
    // directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String permissionString = Manifest.permission.ACCESS_FINE_LOCATION;
      if (ContextCompat.checkSelfPermission(context, permissionString)
          != PackageManager.PERMISSION_GRANTED) {
        ((ScanBleActivity) context).requestPermissions(new String[] { permissionString },
            LOCATION_PERMISSION_REQUEST);
      } else {
        startScan();
      }
    } else {
      startScan();
    }
  }

  private ScanCallback mScanCallback;

  /**
   * 开始扫描设备
   */

  public void startScan() {
    mOperatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.START_DISCOVER));
    // Stopping the previous scan and clearing its pending timeout means a repeated startScan
    // leaves only one scan and one timer running.
    if (mScanCallback != null) {
      mBleAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
      mHandler.removeCallbacksAndMessages(null);
    }
    mScanCallback = new ScanCallback() {
      @Override public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Devices without a name are skipped. Named results arriving close together may reach
        // observers only as the last one, because postValue keeps just the latest value.
        if (result.getDevice().getName() == null) return; /**过滤没有名称的设备*/
        BluetoothOperatorBean bean = new BluetoothOperatorBean(BluetoothOperatorBean.HAS_DEVICE);
        bean.device = result.getDevice();
        mOperatorLiveData.postValue(bean);
      }

      @Override public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
      }

      @Override public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        mOperatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.DISCOVER_FAIL));
      }
    };
    mBleAdapter.getBluetoothLeScanner().startScan(mScanCallback);
    // The scan stops by itself after 10000 ms, and END_DISCOVER is posted as it stops.
    mHandler.postDelayed(() -> {
      mOperatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.END_DISCOVER));
      mBleAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
    }, 10000);
  }

  /**
   * 关闭扫描设备
   */

  public void stopScan() {
    mOperatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.END_DISCOVER));
    mBleAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
    // Cancelling the pending ten-second timeout keeps it from posting a second END_DISCOVER.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override public void onResume() {
    super.onResume();
    /**请求存储权限*/
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String permissionString = Manifest.permission.WRITE_EXTERNAL_STORAGE;
      if (ContextCompat.checkSelfPermission(context, permissionString)
          != PackageManager.PERMISSION_GRANTED) {
        ((ScanBleActivity) context).requestPermissions(new String[] { permissionString },
            STORAGE_PERMISSION_REQUEST);
      } else {
        createTXADirectory();
      }
    } else {
      createTXADirectory();
    }
  }

  /**
   * 创建软件所需要的路径
   */

  public void createTXADirectory() {
    File file = new File(Environment.getExternalStorageDirectory(), "TXA");
    // A plain file named TXA in the way is deleted and replaced by a directory, while an existing
    // directory is left untouched.
    if (!file.exists()) {
      file.mkdir();
    } else if (file.isFile()) {
      file.delete();
      file.mkdir();
    }
  }
}
