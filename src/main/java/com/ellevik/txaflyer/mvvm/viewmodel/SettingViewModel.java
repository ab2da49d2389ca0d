/*
 * Connects a device settings screen to one Bluetooth connection helper and exposes the results as
 * LiveData fields that the UI observes. setDeviceAndReceiverId has to run first. It picks the
 * helper for the receiver id and registers a connect-state listener that keeps mState current (0
 * disconnected, 1 connecting, 2 connected). It also attaches the broadcast listeners from
 * initListener that match the handled or foil device. onResume reconnects while not connected, and
 * onDestroy detaches the listeners, closes the battery log and disconnects. The request methods
 * forward to the helper and post its callbacks to LiveData, and while a log stream is open, foil
 * battery broadcasts are also appended to a file.
 */
package com.ellevik.txaflyer.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.bluetooth.BluetoothDevice;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bean.BluetoothOperatorBean;
import com.ellevik.txaflyer.bean.ResetDataBeanResult;
import com.ellevik.txaflyer.bean.SaveBatteryInfo;
import com.ellevik.txaflyer.bluetooth.BluetoothInstructions;
import com.ellevik.txaflyer.bluetooth.BroadConnectHelper;
import com.ellevik.txaflyer.bluetooth.ConnectBluetoothHelper;
import com.ellevik.txaflyer.bluetooth.OnConnectStateChangeListener;
import com.ellevik.txaflyer.bluetooth.OnUpgradeStateChangeListener;
import com.ellevik.txaflyer.bluetooth.ReceiveFileHelper;
import com.ellevik.txaflyer.bluetooth.RemoteConnectHelper;
import com.ellevik.txaflyer.bluetooth.TaskManager;
import com.ellevik.txaflyer.bluetooth.WaydooBluetoothManager;
import com.ellevik.txaflyer.bluetooth.bean.FileDateBean;
import com.ellevik.txaflyer.bluetooth.bean.FoilBatteryInfo;
import com.ellevik.txaflyer.bluetooth.bean.FoilSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.HandleSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.Packet;
import com.ellevik.txaflyer.bluetooth.bean.ParamsData;
import com.ellevik.txaflyer.bluetooth.bean.SensorStatus;
import com.ellevik.txaflyer.bluetooth.bean.SignalBean;
import com.ellevik.txaflyer.bluetooth.bean.UpgradeBean;
import com.ellevik.txaflyer.mvvm.model.ExecuteResult;
import com.ellevik.txaflyer.mvvm.model.SettingModel;
import com.ellevik.txaflyer.utils.LogUtil;
import com.ellevik.txaflyer.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reconnection and cleanup happen only when the owner calls the onResume and onDestroy hooks
 * inherited from BaseViewModel.
 */
public class SettingViewModel extends BaseViewModel {
    private final static String TAG = "SettingViewModel";
    /**
     * Values posted to mSetParamLiveData: setParam posts either one, while resetParams posts only
     * PARAM_SET_FAIL, on a timeout.
     */
    public static final int PARAM_SET_SUCCESS = 1;
    public static final int PARAM_SET_FAIL = 0;
    /**
     * Receives START_CONNECT, CONNECT_SUCCESS, CONNECT_FAIL and DISCONNECT from the connect-state
     * listener registered in setDeviceAndReceiverId.
     */
    public MutableLiveData<BluetoothOperatorBean> mOperatorLiveData;
    public MutableLiveData<ParamsData> mParamsLiveData;
    public MutableLiveData<Integer> mSetParamLiveData;
    public MutableLiveData<SensorStatus> mSensorStatusLiveData;
    public MutableLiveData<FoilBatteryInfo> mFoilBatteryInfoLiveData;
    public MutableLiveData<SignalBean> mSignalBeanLiveData;
    public MutableLiveData<UpgradeBean> mUpgradeLiveData;
    public MutableLiveData<HandleSystemStatus> mHandlerSystemStatusLiveData;
    public MutableLiveData<FoilSystemStatus> mFoilSystemStatusLiveData;
    public MutableLiveData<ResetDataBeanResult> mResetDataResultLiveData;
    /**
     * Holds the firmware version string, or null once getFirmwareInfo's callback reports an
     * execute result.
     */
    public MutableLiveData<String> mFirmwareInfoLiveData;
    /**
     * Mirrors mState as the strings STATE_CONNECTING, STATE_CONNECTED and STATE_DISCONNECTED.
     */
    public MutableLiveData<String> connectState;
    public MutableLiveData<String> catchFoilInfo;
    /**
     * Set to the fixed string BreakContinue when the helper's break-continue check fires during a
     * stream upgrade.
     */
    public MutableLiveData<String> mOnBreakContinueLiveData;
    private final Application mApplication;
    private final WaydooBluetoothManager mBluetoothManager;
    private final int mtuSetting = 247;
    private final SettingModel mModel;
    private int mCurrentMtu = 20;
    private BluetoothDevice mDevice;
    /**
     * Set by the connect-state listener: 1 on startConnect, 2 or 0 on connectEnd, 0 on disConnect.
     * Starting at 0 means the first onResume with a device triggers a connect.
     */
    private int mState;
    /**
     * Byte form of the id given to setDeviceAndReceiverId. Comparing it with Packet.HANDLED_ID and
     * Packet.FOIL_ID selects the helper type and listeners, and it also decides whether battery
     * data is logged.
     */
    private byte mReceiverId;
    private ConnectBluetoothHelper mConnectHelper;
    /**
     * True while no battery log is open for the current connection. connectEnd opens a file only
     * while this is true, so a repeated successful connectEnd cannot open a second stream.
     * Disconnect and onDestroy set it back to true.
     */
    private boolean mEndBatteryFileWrite;
    /**
     * False by default, so no battery file is created until setWritable(true) is called before the
     * foil connection succeeds.
     */
    private boolean mCanWriteFile;

    public SettingViewModel(@NonNull Application application) {
        super(application);
        // Starts true so that the first successful foil connection may open a battery log.
        mEndBatteryFileWrite = true;
        mApplication = application;
        mModel = new SettingModel();
        // The listeners built here must exist before setDeviceAndReceiverId hands them to a
        // connect helper.
        initLiveData();
        initListener();
        mBluetoothManager = WaydooBluetoothManager.getInstance(application);
    }


    /**
     * 关闭电池信息文件写入流
     */
    private void endBatteryFileWrite() {
        // Does nothing when no stream is open. Clearing the field afterwards stops
        // mFoilBatteryListener from writing to a closed stream, because it checks for null before
        // writing.
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutputStream = null;
        }
    }

    /**
     * 创建电池信息文件写入流
     */
    private void createBatteryFile() {
        // The model derives the file from the application and the current time. If it returns null
        // or opening fails, mOutputStream stays null and battery data is only posted, not saved.
        // Append mode keeps any existing content.
        File file = mModel.createBatteryFile(mApplication, System.currentTimeMillis());
        if (file != null) {
            try {
                mOutputStream = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void initLiveData() {
        mOperatorLiveData = new MutableLiveData<>();
        mParamsLiveData = new MutableLiveData<>();
        mSetParamLiveData = new MutableLiveData<>();
        mSensorStatusLiveData = new MutableLiveData<>();
        mFoilBatteryInfoLiveData = new MutableLiveData<>();
        mSignalBeanLiveData = new MutableLiveData<>();
        mUpgradeLiveData = new MutableLiveData<>();
        mHandlerSystemStatusLiveData = new MutableLiveData<>();
        mFoilSystemStatusLiveData = new MutableLiveData<>();
        mResetDataResultLiveData = new MutableLiveData<>();
        mFirmwareInfoLiveData = new MutableLiveData<>();
        connectState = new MutableLiveData<>();
        catchFoilInfo = new MutableLiveData<>();
        mOnBreakContinueLiveData = new MutableLiveData<>();
    }

    private void initListener() {
        // Each listener forwards its broadcast to the matching LiveData with postValue, which may
        // be called from a background thread.
        mHandledSensorListener = new TaskManager.OnDataBroadCaseListener<SensorStatus>() {
            @Override
            public void onDataReceive(SensorStatus sensorStatus) {
                mSensorStatusLiveData.postValue(sensorStatus);
            }
        };
        onBroadListener = new TaskManager.OnDataBroadCaseListener<String>() {
            @Override
            public void onDataReceive(String foilInfo) {
                catchFoilInfo.postValue(foilInfo);
            }
        };
        mFoilBatteryListener = new TaskManager.OnDataBroadCaseListener<FoilBatteryInfo>() {
            @Override
            public void onDataReceive(FoilBatteryInfo batteryInfo) {

                // A sample is written only while the log stream is open, that is, after a
                // successful foil connection with write permission. Each sample is stamped with
                // the time it was received, not a device time.
                if (mOutputStream != null) {
                    SaveBatteryInfo saveBatteryInfo = new SaveBatteryInfo(batteryInfo.volatage, batteryInfo.current, batteryInfo.remaining_capacity, System.currentTimeMillis());
                    mModel.saveBatteryData(saveBatteryInfo, mOutputStream);
                }

                mFoilBatteryInfoLiveData.postValue(batteryInfo);
            }
        };
        mSignalListener = new TaskManager.OnDataBroadCaseListener<SignalBean>() {
            @Override
            public void onDataReceive(SignalBean signalBean) {
                mSignalBeanLiveData.postValue(signalBean);
            }
        };

        mHandlerSystemStatusListener = new TaskManager.OnDataBroadCaseListener<HandleSystemStatus>() {
            @Override
            public void onDataReceive(HandleSystemStatus systemStatus) {
                mHandlerSystemStatusLiveData.postValue(systemStatus);
            }
        };
        mFoilSystemStatusListener = new TaskManager.OnDataBroadCaseListener<FoilSystemStatus>() {
            @Override
            public void onDataReceive(FoilSystemStatus foilSystemStatus) {
                mFoilSystemStatusLiveData.postValue(foilSystemStatus);
            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects whenever the state is anything other than 2, so both a failed attempt (0) and
        // one still in progress (1) lead to connectToDevice.
        if (mDevice != null) {
            // 2: connected
            if (mState != 2) {
                connectToDevice();
            }
        } else {
            // Without a device from setDeviceAndReceiverId, only a toast is shown and nothing
            // connects.
            ToastUtil.showToastShort(mApplication.getString(R.string.not_device));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connect-state listener is removed under the same class-name key that
        // setDeviceAndReceiverId used to add it.
        if (mConnectHelper != null) {
            mConnectHelper.removeListener(mFoilBatteryListener);
            mConnectHelper.removeListener(mSignalListener);
            mConnectHelper.removeListener(mHandlerSystemStatusListener);
            mConnectHelper.removeListener(mFoilSystemStatusListener);
            mConnectHelper.removeListener(mHandledSensorListener);
            mConnectHelper.removeListener(onBroadListener);
            mConnectHelper.removeOnConnectStateChangeListener(getClass().getName());
        }
        // The log is marked ended and closed before disconnecting, so no further battery samples
        // reach the file.
        mEndBatteryFileWrite = true;
        endBatteryFileWrite();
        mBluetoothManager.disconnectDevice(mReceiverId);
    }

    /**
     * 初始化设备和设备id
     *
     * @param device
     * @param id
     */
    public void setDeviceAndReceiverId(BluetoothDevice device, int id) {
        mDevice = device;
        mReceiverId = (byte) id;
        // The stored helper and the listener registration both come from getConnectHelper with the
        // same id. The listener key is this class's name.
        mConnectHelper = mBluetoothManager.getConnectHelper(mReceiverId);
        mBluetoothManager.getConnectHelper(mReceiverId).addOnConnectStateChangeListener(getClass().getName(), new OnConnectStateChangeListener() {
            @Override
            public void startConnect() {
                mOperatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.START_CONNECT));
                mState = 1;
                connectState.postValue("STATE_CONNECTING");
            }

            @Override
            public void connectEnd(boolean b) {
                // A log opens only for the foil device, after success, with write permission and
                // when no log is already open. For example, with mCanWriteFile false the
                // connection still succeeds but nothing is saved.
                if (b && mReceiverId == Packet.FOIL_ID && mCanWriteFile && mEndBatteryFileWrite) {
                    createBatteryFile();
                    mEndBatteryFileWrite = false;
                }
                mOperatorLiveData.postValue(new BluetoothOperatorBean(
                        b ? BluetoothOperatorBean.CONNECT_SUCCESS : BluetoothOperatorBean.CONNECT_FAIL));
                mState = b ? 2 : 0;
                if(b){
                    connectState.postValue("STATE_CONNECTED");
                }else {
                    connectState.postValue("STATE_DISCONNECTED");
                }
            }

            @Override
            public void disConnect() {
                // Only a disconnect from the connected state (2) closes the battery log and
                // reports DISCONNECT. A drop while still connecting is handled by connectEnd(false)
                // instead.
                if (mState == 2) {
                    mEndBatteryFileWrite = true;
                    endBatteryFileWrite();
                    mOperatorLiveData.postValue(new BluetoothOperatorBean(BluetoothOperatorBean.DISCONNECT));
                    mState = 0;
                    connectState.postValue("STATE_DISCONNECTED");
                }
            }
        });
        //如果是接收机
        if (mReceiverId == Packet.HANDLED_ID) {
            // The casts rely on getConnectHelper returning a RemoteConnectHelper for HANDLED_ID
            // and a BroadConnectHelper for FOIL_ID. Only the handled device gets the broadcast
            // string listener, and any other id gets no data listeners at all.
            RemoteConnectHelper connectHelper = (RemoteConnectHelper) mConnectHelper;
            connectHelper.addHandleSensorStatusListener(mHandledSensorListener);
            connectHelper.addRemoteSystemStatusListener(mHandlerSystemStatusListener);
            connectHelper.addRSSListener(mSignalListener);
            connectHelper.addOnBroadDataListener(onBroadListener);
            //如果是广播器

        } else if (mReceiverId == Packet.FOIL_ID) {
            BroadConnectHelper connectHelper = (BroadConnectHelper) mConnectHelper;
            connectHelper.addBroadBatteryInfoListener(mFoilBatteryListener);
            connectHelper.addBroadSystemStatusListener(mFoilSystemStatusListener);
            connectHelper.addRSSListener(mSignalListener);
        }
    }

    /**
     * 连接设备
     */
    private void connectToDevice() {
        LogUtil.i("connect to ble");
        // The outcome is reported through the connect-state listener, not through a return value.
        mBluetoothManager.connectDevice(mDevice, mReceiverId);

    }
    /**
     * Created in initListener, registered in setDeviceAndReceiverId according to the device type,
     * and removed in onDestroy.
     */
    private TaskManager.OnDataBroadCaseListener<FoilBatteryInfo> mFoilBatteryListener;
    private TaskManager.OnDataBroadCaseListener<SignalBean> mSignalListener;
    private TaskManager.OnDataBroadCaseListener<SensorStatus> mHandledSensorListener;
    private TaskManager.OnDataBroadCaseListener<FoilSystemStatus> mFoilSystemStatusListener;
    private TaskManager.OnDataBroadCaseListener<HandleSystemStatus> mHandlerSystemStatusListener;
    private TaskManager.OnDataBroadCaseListener<String> onBroadListener;
    /**
     * The open battery log, or null when there is none. createBatteryFile opens it on a successful
     * foil connection and endBatteryFileWrite closes it.
     */
    private FileOutputStream mOutputStream;

    /**
     * 获取参数数量
     */
    public void getParamsNum() {
        LogUtil.i("getParamNum");
        Log.i(TAG, "getParamsNum: ");
        if (mConnectHelper == null) {
            return;
        }
        // The count starts a chain in getParam from index 0. A null or zero count fetches nothing,
        // and the execute result is ignored.
        mConnectHelper.getParamNum(new TaskManager.ExecuteResultCallbackWithData<Integer>() {
            @Override
            public void onExecuteResult(int i) {

            }

            @Override
            public void onDataResult(Integer num) {
                LogUtil.i("receive NUM " + num);
                if (num != null && num > 0) {
                    getParam(0, num);
                }
            }
        });
    }


    /**
     * 获取某个参数
     *
     * @param index 参数index
     * @param num   总的参数数量
     */
    public void getParam(final int index, final int num) {
        // Without a helper the chain stops here and nothing more is posted.
        if (mConnectHelper == null) {
            return;
        }

        TaskManager.ExecuteResultCallbackWithData<ParamsData> callback = new TaskManager.ExecuteResultCallbackWithData<ParamsData>() {
            @Override
            public void onExecuteResult(int i) {
                if (i == ExecuteResult.TIME_OUT) {
                    // The toast shows the one-based position, so a timeout at index 0 reports 1.
                    ToastUtil.showToastShort(String.format(mApplication.getString(R.string.request_params_fail), (index) + 1 + ""));
                } else {
                    // Parameters are fetched one at a time: the next index is requested only after
                    // the previous one finishes without TIME_OUT. For example, with num = 3 the
                    // requests go to 0, 1 and 2. A failure at any index ends the chain there.
                    if (index + 1 < num) {
                        getParam(index + 1, num);
                    }
                }
            }

            @Override
            public void onDataResult(ParamsData params) {
                // Each fetched parameter is posted on its own as it arrives, not as a list.
                mParamsLiveData.postValue(params);
            }
        };
        mConnectHelper.getParams(index, callback);
    }

    /**
     * 设置参数
     *
     * @param index 参数的index
     * @param value 参数的值
     */
    public void setParam(int index, float value) {
        // Without a helper the request is dropped and no result is posted.
        if (mConnectHelper == null) {
            return;
        }
        mConnectHelper.setParams(index, value, new TaskManager.ExecuteResultCallback() {
            @Override
            public void onExecuteResult(int i) {
                if (i == ExecuteResult.SUCCESS) {
                    // Every code other than SUCCESS is reported as PARAM_SET_FAIL.
                    mSetParamLiveData.postValue(PARAM_SET_SUCCESS);
                } else {
                    mSetParamLiveData.postValue(PARAM_SET_FAIL);
                }
            }
        });
    }

    /**
     * 保存所有参数
     */
    public void saveAllParams() {
        if (mConnectHelper == null) {
            return;
        }

        // No callback is passed, so nothing is posted to any LiveData.
        mConnectHelper.saveAllParams();
    }

    /**
     * 重置参数
     *
     * @param index 参数的index
     */
    public void resetParams(int index) {
        if (mConnectHelper != null) {
            mConnectHelper.resetParam(index, new TaskManager.ExecuteResultCallbackWithData<ParamsData>() {
                @Override
                public void onDataResult(ParamsData paramsData) {
                    // A null result is skipped so that the parameter list never receives null.
                    if (paramsData != null) {
                        mParamsLiveData.postValue(paramsData);
                    }
                }

                @Override
                public void onExecuteResult(int i) {
                    // Only TIME_OUT is reported. On success the reset value arrives through
                    // onDataResult and updates the parameter list instead.
                    if (i == ExecuteResult.TIME_OUT) {
                        mSetParamLiveData.postValue(PARAM_SET_FAIL);
                    }
                }
            });
        }
    }

    /**
     * 获取设备版本号
     */
    public void getFirmwareInfo() {
        if (mConnectHelper != null) {
            mConnectHelper.getFirmwareVersion(new TaskManager.ExecuteResultCallbackWithData<String>() {
                @Override
                public void onDataResult(String s) {
                    mFirmwareInfoLiveData.postValue(s);
                }

                @Override
                public void onExecuteResult(int i) {
                    // Every execute result code, including success, posts null here.
                    mFirmwareInfoLiveData.postValue(null);
                }
            });
        }
    }

    /**
     * 升级设备固件
     *
     * @param file 升级固件文件
     */
    public void upgrade(final File file) {
        // A null file or a missing helper skips the upgrade without any report. Each state update
        // is tagged with the file's name before it is posted.
        if (mConnectHelper != null && file != null) {
            mConnectHelper.upgrade(file, new OnUpgradeStateChangeListener() {
                @Override
                public void onStateChange(UpgradeBean upgradeBean) {
                    if (upgradeBean != null) {
                        upgradeBean.fileName = file.getName();
                        mUpgradeLiveData.postValue(upgradeBean);
                    }
                }
            });
        }
    }

    /**
     * Stream variant of the upgrade, where the caller supplies the name copied into each
     * UpgradeBean. Unlike the File variant, it also registers a break-continue listener that posts
     * to mOnBreakContinueLiveData.
     */
    public void upgrade(InputStream inputStream, final String fileName) {
        if (mConnectHelper != null && inputStream != null) {
            mConnectHelper.upgrade(inputStream, new OnUpgradeStateChangeListener() {
                @Override
                public void onStateChange(UpgradeBean upgradeBean) {
                    if (upgradeBean != null) {
                        upgradeBean.fileName = fileName;
                        mUpgradeLiveData.postValue(upgradeBean);
                    }
                }
            });
            mConnectHelper.setOnBreakContinueUpgradeListener(new BluetoothInstructions.OnBreakContinueUpgradeListener() {
                @Override
                public void onCheckListener() {
                    mOnBreakContinueLiveData.postValue("BreakContinue");
                }
            });
        }
    }

    /**
     * 重置所有参数
     */
    public void resetAllParams() {
        if (mConnectHelper != null) {
            // No callback is passed, so this reset posts nothing, unlike resetParams.
            mConnectHelper.resetAllParams();
        }
    }

    /**
     * 设备是否有写文件权限
     *
     * @param canWrite 是否有
     */
    public void setWritable(boolean canWrite) {
        // Takes effect at the next successful foil connectEnd. Setting it to false does not close
        // an open log, and setting it to true does not open one for the current connection.
        mCanWriteFile = canWrite;
    }

    /**
     * 重置地板历史数据
     */
    public void resetDataPart() {
        ResetDataBeanResult resetDataBeanResult = new ResetDataBeanResult();
        resetDataBeanResult.status = ResetDataBeanResult.START_RESET;
        // START_RESET is posted before the helper check, so observers see a start even when no
        // helper exists and no final status follows.
        mResetDataResultLiveData.postValue(resetDataBeanResult);

        if (mConnectHelper != null) {
            mConnectHelper.resetDataPart(new TaskManager.ExecuteResultCallback() {
                @Override
                public void onExecuteResult(int i) {

                    ResetDataBeanResult resetDataBeanResult = new ResetDataBeanResult();
                    // The raw execute-result code becomes the final status.
                    resetDataBeanResult.status = i;
                    mResetDataResultLiveData.postValue(resetDataBeanResult);
                }
            });
        }
    }

    public void getGpsFile() {
        // There is no null check on mConnectHelper, so this must only be called after
        // setDeviceAndReceiverId.
        mConnectHelper.getFileInfo(new TaskManager.ExecuteResultCallbackWithData<FileDateBean>() {
            @Override
            public void onDataResult(FileDateBean fileDateBean) {
                if (fileDateBean != null) {
                    // The target folder is TXA on external storage. It is not created here, and a
                    // failed createNewFile is only printed while the transfer still starts with
                    // that path.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TXA";
                    File fileDir = new File(path);
                    // The name joins year, month, day, hour and minute with nothing between them.
                    File file = new File(fileDir, "" + fileDateBean.getYear() + fileDateBean.getMonth() + fileDateBean.getDay() + fileDateBean.getHour() + fileDateBean.getMin());
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String filePath = file.getAbsolutePath();
                    // Float division before rounding up keeps a partial block. For example, a size
                    // of 300 gives ceil(300 / 128f) = 3, where integer division would give 2.
                    int size = (int) Math.ceil(fileDateBean.getSize() / 128f);
                    // The file listener callbacks only log and post nothing to the UI.
                    mConnectHelper.getFile(filePath, size, new ReceiveFileHelper.OnHandleFileListener() {

                        @Override
                        public void startFileReceive() {
                            LogUtil.i("receiveFile", "settingStart");
                        }

                        @Override
                        public void endFileReceive(File file) {
                            LogUtil.i("receiveFile", "settingEnd");
                        }

                        @Override
                        public void receiveFail() {
                            LogUtil.i("receiveFile", "settingFail");
                        }
                    });


                }
            }

            @Override
            public void onExecuteResult(int i) {
            }
        });
    }

    public void stopUpgrade() {
        // There is no null check, so this needs a helper from setDeviceAndReceiverId.
        mConnectHelper.stopUpgrade();
    }

}
