/*
 * Runs the firmware upgrade screen for one connected Bluetooth device, either a handle or a foil,
 * chosen by the receiver id passed in the launch intent. On create it loads the bundled version
 * JSON, hands the device and receiver id to SettingViewModel, builds the popups and dialogs,
 * subscribes to the view model's LiveData streams and finally asks for storage write permission.
 * The update button opens a confirm dialog that picks a raw firmware image and passes its stream
 * to viewModel.upgrade, and progress and results come back through mUpgradeLiveData. For handles,
 * a preference record keyed by the device MAC remembers which screen image was started, so an
 * interrupted upgrade resumes with the same image until a success clears it.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bean.BluetoothOperatorBean;
import com.ellevik.txaflyer.bean.FirmwareVersion;
import com.ellevik.txaflyer.bean.ResetDataBeanResult;
import com.ellevik.txaflyer.bean.UpgradeRecord;
import com.ellevik.txaflyer.bluetooth.bean.FoilBatteryInfo;
import com.ellevik.txaflyer.bluetooth.bean.FoilSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.HandleSystemStatus;
import com.ellevik.txaflyer.bluetooth.bean.Packet;
import com.ellevik.txaflyer.bluetooth.bean.SensorStatus;
import com.ellevik.txaflyer.bluetooth.bean.SignalBean;
import com.ellevik.txaflyer.bluetooth.bean.UpgradeBean;
import com.ellevik.txaflyer.databinding.ActivitySettingBinding;
import com.ellevik.txaflyer.databinding.PopUpgradeProgressLayoutBinding;
import com.ellevik.txaflyer.databinding.SelectDeviceUpdateLayoutBinding;
import com.ellevik.txaflyer.mvvm.model.ExecuteResult;
import com.ellevik.txaflyer.mvvm.view.dialog.BaseProgressDialog;
import com.ellevik.txaflyer.mvvm.viewmodel.SettingViewModel;
import com.ellevik.txaflyer.utils.LogUtil;
import com.ellevik.txaflyer.utils.Pref_Utils;
import com.ellevik.txaflyer.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity whose layout is bound through ActivitySettingBinding; the base class supplies the
 * binding and viewModel fields used throughout, both of which must exist before onCreate's init
 * steps run.
 */
public class SettingActivity extends BaseActivity<SettingViewModel,ActivitySettingBinding> {

    /**
     * Target device from the intent; its MAC keys the upgrade record and its name labels the
     * screen and chooses the end-dialog icon.
     */
    private BluetoothDevice mDevice;
    /**
     * Packet.HANDLED_ID or Packet.FOIL_ID; every branch between handle and foil behaviour reads
     * this value.
     */
    private int mReceiverId;

    public static final String DEVICE_PARAM = "device";
    private static final String RECEIVER_ID = "receiverID";

    private String connectState="";
    /**
     * Kept so a burst of foil-info events shows only one warning dialog at a time.
     */
    private AlertDialog foilDataTipdialog;
    /**
     * Created once in initView and reused for every upgrade; showUpgradeProgressPopup shows it and
     * the upgrade observers dismiss it.
     */
    private PopupWindow mUpgradeProgressPopup;
    private PopUpgradeProgressLayoutBinding mUpgradeDataBinding;
    /**
     * Stays false until permission is known to be granted, then is forwarded to the view model.
     */
    private boolean mCanWriteFile;
    /**
     * Held for the same reason as foilDataTipdialog: repeated interrupted-upgrade events reuse a
     * dialog that is still on screen.
     */
    private AlertDialog onBreakContinueUpgradeDialog;
    /**
     * Request code matched in onRequestPermissionsResult so only this request updates the writable
     * flag.
     */
    private static final int REQUEST_PERMISSION = 0x123;
    @Override
    public  int getContentLayoutId(){
        return R.layout.activity_setting;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The device and receiver id are written together only when a device exists.
        if(mDevice!=null){
            outState.putParcelable(DEVICE_PARAM,mDevice);
            outState.putInt(RECEIVER_ID,mReceiverId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
            mDevice = getIntent().getParcelableExtra(DEVICE_PARAM);
            // defaults to the handle receiver
            mReceiverId = getIntent().getByteExtra(RECEIVER_ID,Packet.HANDLED_ID);
        }
        // Must run first: initView reads firmwareVersion right away to fill in the target version
        // texts.
        initFirmwareVersionInfo();
        // The view model gets the device before any observer is attached or any request is made.
        initViewModelData();
        initView();
        observeLiveData();
        // Runs last because it calls viewModel.setWritable, which needs the view model already set
        // up.
        requestPermission();
    }

    /**
     * Parsed from the raw version resource; it holds per-screen target versions, the history
     * version lists used to identify the hardware, and the foil board target. It stays null if
     * parsing fails.
     */
    private FirmwareVersion firmwareVersion;
    /**
     * Reads R.raw.version line by line and joins the lines with no separator, which JSON parsing
     * tolerates, then maps the text onto FirmwareVersion with fastjson.
     */
    private void initFirmwareVersionInfo(){
        InputStream inputStream= null;
        BufferedReader bufferedReader=null;
        try {
            inputStream = getResources().openRawResource(R.raw.version);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String tmp;
            while ((tmp=bufferedReader.readLine())!=null){
                builder.append(tmp);
            }
            firmwareVersion = JSON.parseObject(builder.toString(), FirmwareVersion.class);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closing the BufferedReader also closes the InputStreamReader and raw stream wrapped
            // inside it.
            if(bufferedReader!=null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Storage write needs a runtime grant only from API 23 onward; below that it is granted at
     * install time, so the flag is set directly.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous: mCanWriteFile is still false when it is forwarded
                // on the next line, and the true value arrives later through
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }else {
                mCanWriteFile=true;
            }

        }else {
            mCanWriteFile=true;
        }
        viewModel.setWritable(mCanWriteFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is forwarded even on denial, so the view model always gets an answer to the
        // request.
        if (requestCode == REQUEST_PERMISSION ) {
            // An empty grantResults array (the request was interrupted) counts as not granted.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                mCanWriteFile=true;
            }
            viewModel.setWritable(mCanWriteFile);
        }
    }

    private void initViewModelData(){
        viewModel.setDeviceAndReceiverId(mDevice,mReceiverId);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both popups are created in initView, so they exist here; dismissing them keeps their
        // windows from outliving the activity.
        mUpgradeProgressPopup.dismiss();
        selectDevicePopup.dismiss();
        super.onDestroy();
    }

    /**
     * Pulls a version string out of the raw firmware-info reply. The first alternative is a 'V', a
     * digit, any character, a digit, then a dash-separated date and a colon-separated time; the
     * second is a digit, any character, digits, a word, digits, a four-digit number and a time.
     * The dots are unescaped, so they match any character, not only a period.
     */
    public static final Pattern pattern =Pattern.compile("V\\d.\\d \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}|\\d{1}.\\d{1,} \\w* \\d{1,} \\d{4} \\d{2}:\\d{2}:\\d{2}");

    /**
     * Lets the user choose the handle's screen type when the hardware version is not yet known;
     * confirming starts the matching upgrade.
     */
    private PopupWindow selectDevicePopup;
    private SelectDeviceUpdateLayoutBinding selectDeviceUpdateLayoutBinding;
    private void initView() {
        // Sets both handle target-version texts first; the foil block below then overwrites the
        // 240x240 row and hides the 128x160 row.
        initTargetVersion();
        View upgradeProgressPopup = getLayoutInflater().inflate(R.layout.pop_upgrade_progress_layout, binding.viewRoot, false);
        mUpgradeProgressPopup = new PopupWindow(upgradeProgressPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mUpgradeDataBinding = DataBindingUtil.bind(upgradeProgressPopup);
        // Not focusable and not outside-touchable, so the popup neither takes input focus nor
        // closes when the screen is touched elsewhere.
        mUpgradeProgressPopup.setFocusable(false);
        mUpgradeProgressPopup.setOutsideTouchable(false);

        View selectDeviceView = getLayoutInflater().inflate(R.layout.select_device_update_layout, binding.viewRoot, false);
        selectDevicePopup = new PopupWindow(selectDeviceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectDeviceUpdateLayoutBinding = DataBindingUtil.bind(selectDeviceView);
        selectDevicePopup.setFocusable(false);
        selectDevicePopup.setOutsideTouchable(false);
        // Each layout tap only marks the choice; nothing starts until the confirm button is
        // pressed.
        selectDeviceUpdateLayoutBinding.size120x160DeviceLayout.setOnClickListener(v->selectLED128x160());
        selectDeviceUpdateLayoutBinding.size240x240DeviceLayout.setOnClickListener(v->selectLCD240x240());
        selectDeviceUpdateLayoutBinding.cancelUpdate.setOnClickListener(v-> selectDevicePopup.dismiss());
        // The choice is matched by view id; if currentSelectedDeviceId matches neither layout,
        // confirming does nothing.
        selectDeviceUpdateLayoutBinding.confirmUpgrade.setOnClickListener(v->{
            if(currentSelectedDeviceId==selectDeviceUpdateLayoutBinding.size120x160DeviceLayout.getId()){
                update128x160Confirm();
            }else if(currentSelectedDeviceId==selectDeviceUpdateLayoutBinding.size240x240DeviceLayout.getId()){
                update240x240Confirm();
            }
        });
        selectDeviceUpdateLayoutBinding.lcd128x160Target.setText("target:"+firmwareVersion.getLed128x160().getTargetVersion());
        selectDeviceUpdateLayoutBinding.lcd240x240Target.setText("target:"+firmwareVersion.getLcd240x240().getTargetVersion());
        // Progress dialog shown while connecting; the operator observer shows and dismisses it.
        mProgressDialog = new BaseProgressDialog(this);
        mProgressDialog.setContentView(R.layout.progress_connect_device);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if(Packet.HANDLED_ID==mReceiverId){
            showHandledView();
            binding.tipsTitle.setText(R.string.handle_upgrade_guide_title);
            binding.upgradeTips.setText(R.string.handle_upgrade_tips);
        }else if(Packet.FOIL_ID==mReceiverId){
            showFoilView();
            binding.tipsTitle.setText(R.string.foil_upgrade_guide_title);
            binding.upgradeTips.setText(R.string.foil_upgrade_guide_tips);
        }
        // A foil has a single board target, so the 240x240 row is reused for it with a board title
        // and the 128x160 row is hidden.
        if(mReceiverId==Packet.FOIL_ID){
            binding.screen240x240TargetTitle.setText(R.string.borader_target_version);
            binding.screen240x240TargetFirmwareVersion.setText(firmwareVersion.getFoilBoardVersion().getTargetVersion());
            binding.screen128x160FirmwareVersionLayout.setVisibility(View.GONE);
        }
        binding.updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the handle screen-selection popup is open, further taps are ignored so a
                // second flow cannot start.
                if(mReceiverId==Packet.HANDLED_ID&& selectDevicePopup.isShowing()){
                    return;
                }
                final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this).create();
                dialog.setTitle(getString(R.string.upgrade_tips));
                dialog.setMessage(getString(R.string.upgrade_tips_message));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        InputStream is;
                        Resources resources = getResources();
                        if(mReceiverId==Packet.HANDLED_ID){
                            String upgradeRecordString= Pref_Utils.getString(SettingActivity.this, "UPGRADE_RECODE");
                            UpgradeRecord record=null;
                            if(upgradeRecordString!=null&&upgradeRecordString.length()>0){
                                try {
                                    record= JSON.parseObject(upgradeRecordString, UpgradeRecord.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Resume path: a saved record for this same MAC means an earlier
                            // upgrade started and never reached success, so the same image is sent
                            // again without asking. A record naming an unknown target is cleared.
                            if(record!=null&&mDevice.getAddress().equals(record.getMac())){
                                String target = record.getTarget();
                                if(SCREEN_128x160.equals(target)){
                                    upgradeLED128x160();
                                }else if(SCREEN_240x240.equals(target)){
                                    upgradeLCD240x240();
                                }else {
                                    Pref_Utils.putString(SettingActivity.this, "UPGRADE_RECODE", "");
                                }
                            }else {
                                // No firmware info received yet, so the user picks the screen
                                // type, with 128x160 preselected so confirm always has a valid
                                // choice.
                                if(TextUtils.isEmpty(firmHardwareVersion)){
                                    selectDeviceUpdateLayoutBinding.tipsMessage.setText(R.string.select_your_device_byscreen_size);
                                    selectLED128x160();
                                    selectDevicePopup.showAtLocation(binding.viewRoot, Gravity.CENTER, 0, 0);
                                }else {
                                    // The reported version is matched against each screen type's
                                    // history list; if neither list contains it, no upgrade
                                    // starts.
                                    if(isLed128x160(firmHardwareVersion)){
                                        selectDeviceUpdateLayoutBinding.tipsMessage.setText(R.string.selected_device_confirm_again);
                                        upgradeLED128x160();
                                    }else if(isLcd240x240(firmHardwareVersion)){
                                        selectDeviceUpdateLayoutBinding.tipsMessage.setText(R.string.selected_device_confirm_again);
                                        upgradeLCD240x240();
                                    }
                                }
                            }
                        }else if(mReceiverId==Packet.FOIL_ID){
                            is = resources.openRawResource(R.raw.board_2021_04_19);
                            Drawable drawable = resources.getDrawable(R.drawable.home_icon_skateboard_connected);
                            // The foil path writes no upgrade record, so an interrupted foil
                            // upgrade is not resumed automatically.
                            showUpgradeProgressPopup(drawable);
                            if (is != null) {
                                viewModel.upgrade(is, "board_2021_04_19");
                            } else {
                                ToastUtil.showToastShort(getString(R.string.file_is_null));
                            }
                        }
                    }
                });
                dialog.setIcon(R.drawable.pop_icon_tip1);
                dialog.show();
            }
        });
        binding.getSoftwareInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows a pending state until mFirmwareInfoLiveData delivers the reply
                // and overwrites it.
                binding.firmwareInfoTv.setText("Requesting...");
                viewModel.getFirmwareInfo();

            }
        });
    }

    /**
     * Called from the popup's confirm button; the upgrade starts first, and its progress popup
     * then shows while the selection popup closes.
     */
    private void update240x240Confirm() {
        upgradeLCD240x240();
        selectDevicePopup.dismiss();
    }

    private void update128x160Confirm() {
        upgradeLED128x160();
        selectDevicePopup.dismiss();

    }

    private void initTargetVersion() {
        binding.screen240x240TargetFirmwareVersion.setText(firmwareVersion.getLcd240x240().getTargetVersion());
        binding.screen128x160TargetFirmwareVersion.setText(firmwareVersion.getLed128x160().getTargetVersion());
    }

    /**
     * Returns true on the first history entry of the 240x240 list that contains the given text.
     * The whole entry does not need to match: the reported string only has to appear inside it. An
     * empty list returns false.
     */
    private boolean isLcd240x240(String firm_hardware_version) {
        boolean result=false;
        List<String> historyVersion = firmwareVersion.getLcd240x240().getHistoryVersion();
        for(String version:historyVersion){
            result = version.contains(firm_hardware_version);
            if(result){
                return result;
            }
        }
        return result;
    }

    /**
     * Same containment test as isLcd240x240, run against the 128x160 history list.
     */
    private boolean isLed128x160(String firm_hardware_version) {
        boolean result=false;
        List<String> led128x160 = firmwareVersion.getLed128x160().getHistoryVersion();
        for(String version:led128x160){
            result = version.contains(firm_hardware_version);
            if(result){
                return result;
            }
        }
        return result;
    }

    private void showUpgradeProgressPopup(Drawable drawable) {
        if(mUpgradeProgressPopup.isShowing()){
            mProgressDialog.dismiss();
        }
        // Anchored at the bottom centre of the root view and raised 180 pixels from the bottom
        // edge; the icon shows which device kind is being upgraded.
        mUpgradeProgressPopup.showAtLocation(binding.viewRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 180);
        mUpgradeDataBinding.deviceIcon.setImageDrawable(drawable);
    }

    /**
     * Stored as the target in the upgrade record and compared on resume, so changing these values
     * orphans records that are already saved.
     */
    public  static final  String SCREEN_128x160="SCREEN_128x160";
    public  static final  String SCREEN_240x240="SCREEN_240x240";

    /**
     * Saves the MAC and target record before handing the stream to the view model, so a crash or
     * break during transfer still leaves a record that lets the next confirm resume with this same
     * image.
     */
    private void upgradeLED128x160() {
        Resources resources = getResources();
        InputStream is = resources.openRawResource(R.raw.handle_led120x160_2021_04_14);
        if (is != null) {
            Drawable drawable = resources.getDrawable(R.drawable.home_icon_handle_connected);
            showUpgradeProgressPopup(drawable);
            UpgradeRecord record = new UpgradeRecord();
            record.setMac(mDevice.getAddress());
            record.setTarget(SCREEN_128x160);
            Pref_Utils.putString(SettingActivity.this, "UPGRADE_RECODE", JSON.toJSONString(record));
            // Any exception raised while starting the upgrade is printed and shown as a short
            // toast instead of ending the activity.
            try {
                viewModel.upgrade(is, "handle_LED120x160_2021_04_14");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastShort("Exception" + e.getMessage());
            }
        } else {
            ToastUtil.showToastShort(getString(R.string.file_not_exist));
        }
    }

    /**
     * Mirrors upgradeLED128x160 for the 240x240 image: it records the MAC and SCREEN_240x240, then
     * starts the upgrade.
     */
    private void upgradeLCD240x240(){
        Resources resources = getResources();
        InputStream is = resources.openRawResource(R.raw.handle_lcd240x240_2021_04_08);
        if (is != null) {
            Drawable drawable = resources.getDrawable(R.drawable.home_icon_handle_connected);
            showUpgradeProgressPopup(drawable);
            UpgradeRecord record = new UpgradeRecord();
            record.setMac(mDevice.getAddress());
            record.setTarget(SCREEN_240x240);
            Pref_Utils.putString(SettingActivity.this, "UPGRADE_RECODE", JSON.toJSONString(record));
            try {
                viewModel.upgrade(is, "handle_LCD240x240_2021_04_08");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastShort("Exception" + e.getMessage());
            }
        } else {
            ToastUtil.showToastShort(getString(R.string.file_not_exist));
        }
    }

    /**
     * Leaves the label unchanged when no device was passed in the intent.
     */
    private void showHandledView(){
        if(mDevice==null){return;}
        binding.controlTargetTv.setText(mDevice.getName());
    }

    /**
     * Same as showHandledView; the two receiver types differ only in the tips texts set in
     * initView.
     */
    private void showFoilView(){
        if(mDevice==null){return;}
        binding.controlTargetTv.setText(mDevice.getName());
    }

    /**
     * Connection progress dialog, built in initView before observeLiveData can show it.
     */
    private BaseProgressDialog mProgressDialog;
    private void observeLiveData(){
        // Tracks the connection lifecycle: the progress dialog is shown on start and dismissed on
        // fail, disconnect or success, and the device label gets a suffix describing the failure.
        viewModel.mOperatorLiveData.observe(this, new Observer<BluetoothOperatorBean>() {
            @Override
            public void onChanged(@Nullable BluetoothOperatorBean bleOperatorBean) {
                if(bleOperatorBean==null){return;}
                switch (bleOperatorBean.state){
                    case BluetoothOperatorBean.START_CONNECT:
                        mProgressDialog.show();
                        break;
                    case BluetoothOperatorBean.CONNECT_FAIL:
                        mProgressDialog.dismiss();
                        ToastUtil.showToastShort(getString(R.string.connect_fail));
                        binding.controlTargetTv.setText(mDevice.getName()+"("+getString(R.string.connect_fail)+")");
                        break;
                    case BluetoothOperatorBean.DISCONNECT:
                        ToastUtil.showToastShort(getString(R.string.disconnect));
                        binding.controlTargetTv.setText(mDevice.getName()+"("+getString(R.string.disconnect)+")");
                        mProgressDialog.dismiss();
                        break;
                    case BluetoothOperatorBean.MTU_NOT_RESPONSE:
                        ToastUtil.showToastShort(getString(R.string.request_mtu_fail));
                        break;
                    case BluetoothOperatorBean.CONNECT_SUCCESS: // request firmware info after a short delay
                        mProgressDialog.dismiss();
                        binding.controlTargetTv.setText(mDevice.getName());
                        // Timer runs its task on a background thread after a 1000 ms (one second)
                        // delay.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timer thread may not touch views: the request goes out on the UI thread.
                                runOnUiThread(() -> {
                                    binding.firmwareInfoTv.setText("Requesting....");
                                    viewModel.getFirmwareInfo();
                                });
                            }
                        },1000);
                        break;
                }
            }
        });
        // On a handle screen, any foil data means the foil is still powered, so the upgrade is
        // stopped, the user is told to turn the foil off, and the progress popup is closed. On a
        // foil screen the event is ignored.
        viewModel.catchFoilInfo.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(mReceiverId==Packet.HANDLED_ID){
                    viewModel.stopUpgrade();
                    if(foilDataTipdialog!=null&&foilDataTipdialog.isShowing()){
                        return;
                    }
                    foilDataTipdialog=new AlertDialog.Builder(SettingActivity.this).create();
                    foilDataTipdialog.setTitle(getString(R.string.tips));
                    foilDataTipdialog.setIcon(R.drawable.pop_icon_tip);
                    foilDataTipdialog.setMessage(getString(R.string.upgrade_handle_turnoff_foil));
                    foilDataTipdialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    foilDataTipdialog.show();
                    if(mUpgradeProgressPopup.isShowing()){
                        mUpgradeProgressPopup.dismiss();
                    }
                }
            }
        });

        viewModel.mOnBreakContinueLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Only one interrupted-upgrade dialog is built while one is still visible.
                if(onBreakContinueUpgradeDialog!=null&&onBreakContinueUpgradeDialog.isShowing()){return;}
                onBreakContinueUpgradeDialog = new AlertDialog.Builder(SettingActivity.this).create();
                // Its only button stops the upgrade and closes the progress popup, so the user has
                // to restart and upgrade again; the saved record stays so that retry resumes the
                // same image.
                onBreakContinueUpgradeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        viewModel.stopUpgrade();
                        if(mUpgradeProgressPopup!=null&&mUpgradeProgressPopup.isShowing()){
                            mUpgradeProgressPopup.dismiss();
                        }
                    }
                });
                onBreakContinueUpgradeDialog.setTitle(getString(R.string.tips));
                onBreakContinueUpgradeDialog.setIcon(R.drawable.pop_icon_tip);
                onBreakContinueUpgradeDialog.setMessage(getString(R.string.restart_and_reupgrade));
                onBreakContinueUpgradeDialog.show();
            }
        });

        viewModel.mSetParamLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // The null check comes before the comparisons, which unbox the Integer and would
                // throw on null.
                if(integer==null){return;}
                if(integer==SettingViewModel.PARAM_SET_FAIL){
                    ToastUtil.showToastShort(getString(R.string.set_fail));
                }else if(integer==SettingViewModel.PARAM_SET_SUCCESS){
                    ToastUtil.showToastShort(getString(R.string.set_success));
                }
            }
        });

        // Sensor, foil battery and signal values go straight into the data binding, which renders
        // them in the layout.
        viewModel.mSensorStatusLiveData.observe(this, new Observer<SensorStatus>() {
            @Override
            public void onChanged(@Nullable SensorStatus sensorStatus) {
                binding.setSensorData(sensorStatus);
            }
        });
        viewModel.mFoilBatteryInfoLiveData.observe(this, new Observer<FoilBatteryInfo>() {
            @Override
            public void onChanged(@Nullable FoilBatteryInfo foilBatteryInfo) {
                LogUtil.i("catch FoilInfo........");
                if(foilBatteryInfo==null){return;}
                binding.setFoilBatteryData(foilBatteryInfo);
            }
        });
        viewModel.mSignalBeanLiveData.observe(this, new Observer<SignalBean>() {
            @Override
            public void onChanged(@Nullable SignalBean signalBean) {
                binding.setSignalData(signalBean);
            }
        });

        // The handle status object goes into the binding as-is.
        viewModel.mHandlerSystemStatusLiveData.observe(this, new Observer<HandleSystemStatus>() {
            @Override
            public void onChanged(@Nullable HandleSystemStatus handleSystemStatus) {
                switch (handleSystemStatus.getAngle_sensor_magnet_strength()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
                binding.setHandlerSystemStatus(handleSystemStatus);
            }
        });

        viewModel.mUpgradeLiveData.observe(this, new Observer<UpgradeBean>() {
            @Override
            public void onChanged(@Nullable UpgradeBean upgradeBean) {
                if(upgradeBean==null){return;}
                // SUCCESS is the only result that clears the upgrade record; FAIL and TIME_OUT
                // keep it so the next confirm resumes the same image.
                switch (upgradeBean.status){
                    case UpgradeBean.UPGRADING:
                        // upgradeBean.progress is written straight to the popup's progress bar
                        // with no scaling.
                        mUpgradeDataBinding.progressBar.setProgress(upgradeBean.progress);
                        break;
                    case UpgradeBean.SUCCESS:
                        mUpgradeDataBinding.progressBar.setProgress(0);
                        mUpgradeProgressPopup.dismiss();
                        showUpgradeEndWindow(R.string.upgrade_success);
                        Pref_Utils.putString(SettingActivity.this, "UPGRADE_RECODE", "");
                        break;
                    case UpgradeBean.FAIL:
                        mUpgradeDataBinding.progressBar.setProgress(0);
                        mUpgradeProgressPopup.dismiss();
                        showUpgradeEndWindow(R.string.upgrade_fail);
                        break;
                    case UpgradeBean.TIME_OUT:
                        mUpgradeProgressPopup.dismiss();
                        showUpgradeEndWindow(R.string.upgrade_time_out);
                        break;
                }
            }
        });

        viewModel.mResetDataResultLiveData.observe(this, new Observer<ResetDataBeanResult>() {
            @Override
            public void onChanged(@Nullable ResetDataBeanResult resetDataBeanResult) {
                if(resetDataBeanResult==null){return;}
                // Other statuses give no feedback.
                switch (resetDataBeanResult.status){
                    case ExecuteResult.SUCCESS:
                        ToastUtil.showToastShort(getString(R.string.reset_success));
                        break;
                    case ExecuteResult.TIME_OUT:
                        ToastUtil.showToastShort(getString(R.string.reset_fail));
                        break;
                }
            }
        });

        viewModel.mFoilSystemStatusLiveData.observe(this, new Observer<FoilSystemStatus>() {
            @Override
            public void onChanged(@Nullable FoilSystemStatus foilSystemStatus) {
                // The foil status object is bound to the layout for display.
                int activation_time=foilSystemStatus.getActivation_time();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, 2019);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.setTimeInMillis(calendar.getTimeInMillis()+activation_time*24*60*60*1000);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String message = simpleDateFormat.format(calendar.getTime());
                binding.setFoilSystemStatus(foilSystemStatus);
            }
        });

        // Receives the raw firmware-info reply. Null triggers another request; otherwise the first
        // pattern match, or the whole text when nothing matches, becomes firmHardwareVersion,
        // which then drives the upgrade choice.
        viewModel.mFirmwareInfoLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.i("mFirmwareInfoLiveData", "onChanged: "+s);
                if(s!=null){
                    Matcher matcher = pattern.matcher(s);
                    if(matcher.find()){
                        s= matcher.group();
                    }
                    firmHardwareVersion = s;
                    binding.firmwareInfoTv.setText(s);
                    // Only one target row is refreshed: the 240x240 row when the version is in
                    // that history list, otherwise the 128x160 row.
                    boolean lcd240x240 = isLcd240x240(firmHardwareVersion);
                    if(firmwareVersion!=null){
                        if(lcd240x240){
                            binding.screen240x240TargetFirmwareVersion.setText(firmwareVersion.getLcd240x240().getTargetVersion());
                        }else {
                            binding.screen128x160TargetFirmwareVersion.setText(firmwareVersion.getLed128x160().getTargetVersion());
                        }
                    }else {
                        LogUtil.i("FirmwareVersion ==null");
                    }
                }else {
                    viewModel.getFirmwareInfo();
                }
            }
        });
    }

    /**
     * Each call builds a new dialog from upgrade_end_layout; the icon is the foil icon when the
     * device name contains a fixed marker, otherwise the handle icon.
     */
    private void showUpgradeEndWindow(int resid){
        BaseProgressDialog dialog = new BaseProgressDialog(SettingActivity.this);
        View ends = getLayoutInflater().inflate(R.layout.upgrade_end_layout, binding.viewRoot, false);
        TextView  tv = ends.findViewById(R.id.result_tv);
        ImageView iv = ends.findViewById(R.id.upgrade_success_device);
        ends.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv.setText(resid);
        iv.setImageDrawable(mDevice.getName().contains("Flyer Foil")?getDrawable(R.drawable.home_icon_skateboard_connected):getDrawable(R.drawable.home_icon_handle_connected));
        dialog.setContentView(ends);
        dialog.show();
    }

    /**
     * View id of the screen-type layout currently chosen in the selection popup; zero until one of
     * the select methods runs.
     */
    private int currentSelectedDeviceId;

    /**
     * Highlights the 240x240 layout, resets the other to white, and records the choice for the
     * confirm button.
     */
    private void selectLCD240x240() {
        selectDeviceUpdateLayoutBinding.size120x160DeviceLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        selectDeviceUpdateLayoutBinding.size240x240DeviceLayout.setBackgroundColor(Color.parseColor("#ffffbb33"));
        currentSelectedDeviceId =selectDeviceUpdateLayoutBinding.size240x240DeviceLayout.getId();
    }

    /**
     * Mirror of selectLCD240x240; it is also called on open so confirm always has a valid choice.
     */
    private void selectLED128x160() {
        selectDeviceUpdateLayoutBinding.size120x160DeviceLayout.setBackgroundColor(Color.parseColor("#ffffbb33"));
        selectDeviceUpdateLayoutBinding.size240x240DeviceLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        currentSelectedDeviceId = selectDeviceUpdateLayoutBinding.size120x160DeviceLayout.getId();
    }

    /**
     * Version text taken from the last firmware-info reply; null or empty means no reply yet, and
     * the update button then shows the selection popup.
     */
    private String firmHardwareVersion=null;

    /**
     * The receiver id is put as a byte because onCreate reads it with getByteExtra; an id stored
     * under another type would fall back to the handle id.
     */
    public static void gotoSettingActivity(Context context, BluetoothDevice device,byte receiverId) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra(DEVICE_PARAM, device);
        intent.putExtra(RECEIVER_ID, receiverId);
        context.startActivity(intent);
    }


}
