/*
 * Lists the Bluetooth devices found by the view model's scan and opens the settings screen for the
 * device the user picks. onCreate builds the list, the dialogs and the version label, then
 * subscribes to the operator LiveData, and only then starts Bluetooth. Each state the observer
 * receives changes the adapter's list and the scan button's text. Tapping a row's select control
 * stops the scan and chooses the foil or handheld settings screen from the device name. Permission
 * and Bluetooth-enable results come back through the two result callbacks, which restart the scan
 * or create the directory.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bean.BluetoothOperatorBean;
import com.ellevik.txaflyer.bluetooth.bean.Packet;
import com.ellevik.txaflyer.databinding.ActivityScanBleBinding;
import com.ellevik.txaflyer.databinding.BluetoothDeviceItemBinding;
import com.ellevik.txaflyer.mvvm.view.adapter.BaseRecyclerViewAdapter;
import com.ellevik.txaflyer.mvvm.view.adapter.BindingViewHolder;
import com.ellevik.txaflyer.mvvm.view.dialog.BaseProgressDialog;
import com.ellevik.txaflyer.mvvm.viewmodel.ScanBleViewModel;
import com.ellevik.txaflyer.utils.ToastUtil;

import java.util.List;

/**
 * description:蓝牙连接界面
 */
public class ScanBleActivity extends BaseActivity<ScanBleViewModel, ActivityScanBleBinding> {
    /**
     * The list inside this adapter is shared: the observer fills it, and the select handler reads
     * it to check for a foil.
     */
    private BaseRecyclerViewAdapter<BluetoothDevice> mAdapter;
    AlertDialog guideDialog;
    BaseProgressDialog progressDialog;
    private Handler handler=new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before the observer is registered, because the observer uses mAdapter
        // and binding.
        initView();

        initLiveDataObserve();

        // Bluetooth starts last, so the observer is already in place for its first state.
        viewModel.initBluetooth();

    }

    private void initLiveDataObserve() {
        // Passing the activity as owner ties the observer to its lifecycle, so states arrive only
        // while the screen is active.
        viewModel.getOperatorLiveData().observe(this, new Observer<BluetoothOperatorBean>() {
            @Override
            public void onChanged(@Nullable BluetoothOperatorBean bluetoothOperatorBean) {
                if (bluetoothOperatorBean == null) {
                    return;
                }
                switch (bluetoothOperatorBean.state) {
                    case BluetoothOperatorBean.NOT_SUPPORT_BLE:
                        ToastUtil.showToastShort(getString(R.string.not_support_ble));
                        break;
                    case BluetoothOperatorBean.START_DISCOVER:
                        mAdapter.clearData();
                        binding.getBleDeviceTv.setText(R.string.discover_device);
                        break;
                    case BluetoothOperatorBean.HAS_DEVICE:
                        if (bluetoothOperatorBean.device != null) {
                            // BluetoothDevice equality compares hardware addresses, so a device
                            // reported many times in one scan gets only one row.
                            if (!mAdapter.getDatas().contains(bluetoothOperatorBean.device)) {
                                mAdapter.addData(bluetoothOperatorBean.device);
                            }
                        }
                        break;
                    case BluetoothOperatorBean.END_DISCOVER:
                        // An empty list when the scan ends means nothing was found during the
                        // whole scan.
                        if (mAdapter.getDatas().size() == 0) {
                            ToastUtil.showToastShort(getString(R.string.has_no_bluetooth_device));
                        }
                        binding.getBleDeviceTv.setText(R.string.refresh_device);
                        break;
                    case BluetoothOperatorBean.DISCOVER_FAIL:
                        ToastUtil.showToastShort(getString(R.string.discover_fail));
                        binding.getBleDeviceTv.setText(R.string.refresh_device);
                        break;
                }
            }
        });
    }

    private void initView() {
        // The anonymous subclass supplies the row layout and binds each device to a row.
        mAdapter = new BaseRecyclerViewAdapter<BluetoothDevice>(this) {
            int selectedPosition = -1;

            @Override
            protected void convert(BindingViewHolder holder, final BluetoothDevice device, final int position) {
                BluetoothDeviceItemBinding itemBinding = (BluetoothDeviceItemBinding) holder.dataBinding;
                itemBinding.setDevice(device);

                // The name is checked for the foil substring first, so a name that holds both
                // substrings gets the foil icon.
                if (device.getName().contains("Flyer Foil")) {
                    itemBinding.deviceIconScan.setImageDrawable(getDrawable(R.drawable.home_icon_skateboard_connected));
                } else if (device.getName().contains("Flyer Handheld")) {
                    itemBinding.deviceIconScan.setImageDrawable(getDrawable(R.drawable.home_icon_handle_connected));
                } else {
                    itemBinding.deviceIconScan.setImageDrawable(getDrawable(R.drawable.pop_add_close));
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                itemBinding.selectDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<BluetoothDevice> bluetoothDeviceList = mAdapter.getDatas();
                        // Scanning stops before any branch runs, including the branches that only
                        // show a dialog or a toast.
                        viewModel.stopScan();//选择设备后停止扫描
                        //根据当前设备名字是Flyer Foil还是Flyer Handheld来决定跳转的是foil界面还是手柄界面
                        if (device.getName().contains("Flyer Foil")) {
                            SettingActivity.gotoSettingActivity(ScanBleActivity.this, device, Packet.FOIL_ID);
                        }
                        //手柄：先判断列表中是否有主滑板
                        else if (device.getName().contains("Flyer Handheld")) {
                            // The handheld settings screen opens only if the list holds no foil
                            // device. Inside the loop, the name device means the list element, and
                            // after the loop it means the tapped device again.
                            boolean hasFoil=false;
                            for (BluetoothDevice device : bluetoothDeviceList) {
                                if(device.getName().contains("Flyer Foil")){
                                    hasFoil=true;
                                    break;
                                }
                            }

                            // If any listed device is a foil, only the tip dialog is shown and
                            // nothing opens.
                            if(hasFoil){//提示已有主滑板 不可在升级手柄
                                AlertDialog alertDialog=new AlertDialog.Builder(ScanBleActivity.this).create();
                                alertDialog.setTitle(getString(R.string.tips));
                                alertDialog.setIcon(R.drawable.pop_icon_tip);
                                alertDialog.setMessage(getString(R.string.upgrade_handle_turnoff_foil));
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }else{
                                SettingActivity.gotoSettingActivity(ScanBleActivity.this, device, Packet.HANDLED_ID);
                            }
                        }else {
                            // A name that holds neither substring leads to this toast only.
                            ToastUtil.showToastShort(getString(R.string.select_flyer_device));
                        }
                    }
                });
            }

            @Override
            public void clearData() {
                super.clearData();
                selectedPosition = -1;
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.bluetooth_device_item;
            }
        };
        binding.recyclerView.setAdapter(mAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The rows form a vertical list, with a divider drawn between rows.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this
                , OrientationHelper.VERTICAL));

        progressDialog = new BaseProgressDialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);

        // showGuideDialog replaces guideDialog with a new dialog each time. The old one is
        // dismissed first so it does not stay on screen without a reference.
        binding.askGuide.setOnClickListener(v -> {
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }

            showGuideDialog();
            guideDialog.show();
        });

        // If the package lookup fails, the label reads "APP:unknow".
        binding.appVersionInfo.setText("APP:"+getCurrentVersionName(this));
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName. If PackageManager
     * throws NameNotFoundException, it returns "unknow".
     */
    public static String getCurrentVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageinfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unknow";
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_scan_ble;
    }

    public void onClick(View v) {
        // Only the get_ble_device_tv view starts a scan. The view model checks permissions before
        // scanning.
        if (v.getId() == R.id.get_ble_device_tv) {
            viewModel.startScanWithCheckPermission();
        }
    }



    // 首次进入该页面时弹出 帮助弹窗
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on the first onResume, so returning from the settings screen does
        // not bring the guide back. A newly created instance of the activity starts with the flag
        // true again.
        if(isFirstIn){
            isFirstIn=false;
            showGuideDialog();
            if(guideDialog!=null){
                guideDialog.show();
            }
        }
    }

    /**
     * True until the first onResume of this instance.
     */
    private boolean isFirstIn=true;

    /**
     * Only builds the guide dialog and stores it in guideDialog. Each caller must call show
     * itself.
     */
    void showGuideDialog(){
        guideDialog = new AlertDialog.Builder(this).create();
        guideDialog.setMessage(getString(R.string.connect_device_guide));
        guideDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        guideDialog.setIcon(R.drawable.pop_icon_tip1);
        guideDialog.setTitle(getString(R.string.connect_tips));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result must be PERMISSION_GRANTED. A single denial, or an
        // interrupted request with no results, blocks the action and shows the toast.
        boolean granted = grantResults.length > 0;
        // The loop has no break, so any element that is not PERMISSION_GRANTED clears the flag.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            // Other request codes are ignored even when granted. The location request calls
            // startScan directly because the permissions are now held.
            switch (requestCode) {
                case ScanBleViewModel.LOCATION_PERMISSION_REQUEST:
                    viewModel.startScan();
                    break;
                case ScanBleViewModel.STORAGE_PERMISSION_REQUEST:
                    // A granted storage request goes on to create the app's TXA directory through
                    // the view model.
                    viewModel.createTXADirectory();
                    break;
            }
        } else {
            ToastUtil.showToastShort(getString(R.string.permission_not_granted));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for the enable request retries the scan through the permission-checked path.
        // Any other result is ignored.
        if (requestCode == ScanBleViewModel.REQUEST_ENABLE_BT) {
            if(resultCode== Activity.RESULT_OK ){
                viewModel.startScanWithCheckPermission();
            }
        }
    }

}
