/*
 * Robolectric tests of SettingActivity and its SettingViewModel against StandInDevice foil and
 * handheld objects. They cover connection status, firmware version, firmware upgrades and their
 * failures, telemetry in the data binding, the battery log, parameter read, set and reset,
 * partition reset and GPS log download. open() builds the activity from the extras the scan screen
 * sends and idles the main looper, where most work completes; await() covers work on other
 * threads. Dialogs and toasts are read back through Robolectric's shadows.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bluetooth.WaydooBluetoothManager;
import com.ellevik.txaflyer.bluetooth.bean.ParamsData;
import com.ellevik.txaflyer.bluetooth.bean.UpgradeBean;
import com.ellevik.txaflyer.mvvm.viewmodel.SettingViewModel;
import com.ellevik.txaflyer.standin.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The settings screen driven against the stand-in foil and handheld. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityDeviceTest {
    /**
     * JUnit makes a new instance for each test, so every test gets new device objects; controller
     * and activity are set by open().
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInDevice foil = StandInDevice.foil();
    private final StandInDevice handheld = StandInDevice.handheld();
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void setUp() {
        // the manager and the view model factory keep the first Application only
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Bluetooth is on and storage is granted before any activity is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
    }

    /**
     * Passes the device and its id as receiverID, then runs create, start and resume. A second
     * call in the same test builds a second activity and repoints controller and activity at it
     * without closing the first.
     */
    private SettingActivity open(StandInDevice device) {
        Intent intent = new Intent(app, SettingActivity.class).putExtra(SettingActivity.DEVICE_PARAM, device.device())
                .putExtra("receiverID", (byte) device.id);
        controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private SettingViewModel vm() {
        return activity.viewModel;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** For work on other threads (the activity's Timer, the battery log's io scheduler). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s in all), idling the main looper each round
        // so results those threads post get delivered; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call presses update and confirms the newest alert dialog, then idles so the exchange
     * with the device runs.
     */
    private void confirmUpgrade() {
        activity.binding.updateBtn.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads the result text of the newest dialog of any kind, not only alert dialogs.
     */
    private String upgradeResult() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.result_tv)).getText().toString();
    }

    /**
     * Returns null once the latest alert has been dismissed, so a closed tip does not count.
     */
    private String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    /**
     * Reads a raw resource in full to compare with what the device installed; try-with-resources
     * closes the stream.
     */
    private byte[] raw(int id) throws IOException {
        try (InputStream in = app.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void connectShowsTheDeviceAndADropShowsDisconnect() {
        // open() idles, so the link is up before the name is checked; a dropped link appends the
        // disconnect string in brackets and toasts it.
        open(foil);
        assertTrue(foil.isLinked());
        assertEquals(foil.name(), text(R.id.control_target_tv));
        foil.dropLink();
        idle();
        assertEquals(foil.name() + "(" + app.getString(R.string.disconnect) + ")", text(R.id.control_target_tv));
        assertEquals(app.getString(R.string.disconnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedConnectionShowsConnectFailed() {
        // Refusal is set before open, so the first connection attempt fails.
        foil.setRefuseConnection(true);
        open(foil);
        assertEquals(foil.name() + "(" + app.getString(R.string.connect_fail) + ")", text(R.id.control_target_tv));
    }

    @Test
    public void firmwareVersionShownAfterConnectAndOnRequest() throws InterruptedException {
        open(handheld);
        // The first version arrives through the activity's Timer, hence await. The version read on
        // request shows only what lies between the build prefix and the release suffix.
        await(() -> handheld.firmware().equals(text(R.id.firmware_Info_Tv)));
        handheld.setFirmware("build: V2.0 2021-04-08 19:44:34 (release)");
        activity.binding.getSoftwareInfoBtn.performClick();
        idle();
        assertEquals("V2.0 2021-04-08 19:44:34", text(R.id.firmware_Info_Tv));
    }

    @Test
    public void foilUpgradeReachesTheSuccessDialog() throws IOException {
        open(foil);
        List<Integer> progress = new ArrayList<>();
        // Records the progress of every upgrade update, independent of the activity's lifecycle.
        vm().mUpgradeLiveData.observeForever(bean -> progress.add(bean.progress));
        confirmUpgrade();
        assertArrayEquals(raw(R.raw.board_2021_04_19), foil.installedImage());
        assertEquals(app.getString(R.string.upgrade_success), upgradeResult());
        assertEquals(19, progress.size()); // asks for the header, 16 data packets, the CRC; then the end
        // Progress must rise at each step, except that entries of 100 may repeat.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1) || progress.get(i) == 100);
        }
    }

    @Test
    public void handheldUpgradePicksTheImageOfItsReportedVersion() throws IOException {
        open(handheld);
        activity.binding.getSoftwareInfoBtn.performClick(); // V1.3 ... is in the 128x160 history
        idle();
        confirmUpgrade();
        // The image installed is chosen from the version the handheld reported after the button
        // press above.
        assertArrayEquals(raw(R.raw.handle_led120x160_2021_04_14), handheld.installedImage());
        assertEquals(app.getString(R.string.upgrade_success), upgradeResult());
    }

    @Test
    public void upgradeFromAFileSendsToo() throws IOException {
        open(foil);
        File image = new File(app.getCacheDir(), "image.bin");
        Files.write(image.toPath(), raw(R.raw.board_2021_04_19));
        // upgrade(File) is called straight on the view model, skipping the dialog; the file holds
        // the same bytes as the foil's bundled image.
        vm().upgrade(image);
        idle();
        assertEquals(UpgradeBean.SUCCESS, vm().mUpgradeLiveData.getValue().status);
        assertArrayEquals(raw(R.raw.board_2021_04_19), foil.installedImage());
    }

    @Test
    public void upgradeFailures() {
        open(foil);
        // A corrupted transfer leaves nothing installed and ends in upgrade_fail.
        foil.corruptNextUpgrade();
        confirmUpgrade();
        assertNull(foil.installedImage());
        assertEquals(app.getString(R.string.upgrade_fail), upgradeResult());

        foil.interruptUpgradeAt(5); // the transfer breaks off; the next attempt is asked to resume
        // The first confirm breaks off at the interrupt; the second is answered with the
        // restart_and_reupgrade alert.
        confirmUpgrade();
        confirmUpgrade();
        assertEquals(app.getString(R.string.restart_and_reupgrade), latestAlert());

        // A silent foil answers nothing; after the restart and a reconnect through onResume, an
        // upgrade times out once 101 minutes of looper time pass.
        foil.setSilent(true);
        foil.restart(); // forgets the interrupted upgrade and drops the link
        idle();
        vm().onResume(); // reconnects
        idle();
        confirmUpgrade();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(101));
        assertEquals(app.getString(R.string.upgrade_time_out), upgradeResult());
    }

    @Test
    public void foilDataDuringAHandheldUpgradeStopsItWithATip() {
        handheld.setFoil(foil);
        open(handheld);
        activity.binding.getSoftwareInfoBtn.performClick();
        idle();
        // There is no idle between confirming and the telemetry, so the foil's packets arrive as
        // the upgrade begins; the tip alert follows and nothing is installed.
        activity.binding.updateBtn.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        handheld.sendTelemetry(); // carries the foil's relayed packets
        idle();
        assertEquals(app.getString(R.string.upgrade_handle_turnoff_foil), latestAlert());
        assertNull(handheld.installedImage());
    }

    @Test
    public void telemetryReachesTheBinding() {
        handheld.setFoil(foil);
        open(handheld);
        handheld.sendTelemetry();
        idle();
        // Handheld telemetry fills the sensor, signal and handheld status bindings: cpuTemp lands
        // in angle, both rss values land in the handheld signal fields, and software version reads
        // 2.0.
        assertEquals(handheld.cpuTemp, activity.binding.getSensorData().angle, 0);
        assertEquals(handheld.rss, activity.binding.getSignalData().handleAppRss);
        assertEquals(foil.rss, activity.binding.getSignalData().handleFoilRss);
        assertEquals(2.0f, activity.binding.getHandlerSystemStatus().getSoftware_version(), 0);

        // A second activity for the foil: its telemetry fills the foil battery data, foilAppRss
        // and a battery type of 0.
        open(foil);
        foil.sendTelemetry();
        idle();
        assertEquals(foil.packVoltage, activity.binding.getFoilBatteryData().volatage);
        assertEquals(foil.remaining, activity.binding.getFoilBatteryData().remaining_capacity);
        assertEquals(foil.rss, activity.binding.getSignalData().foilAppRss);
        assertEquals(0, activity.binding.getFoilSystemStatus().getBattery_type());
    }

    @Test
    public void aClosedHandheldScreenHearsNoMoreTelemetry() {
        handheld.setFoil(foil);
        open(handheld);
        // The destroyed screen's view model is kept, then the handheld is connected straight
        // through the manager with receiver id 2 so telemetry still flows; that view model's
        // LiveData must stay empty.
        SettingViewModel closed = vm();
        controller.pause().stop().destroy();
        WaydooBluetoothManager.getInstance(app).connectDevice(handheld.device(), (byte) 2);
        idle();
        handheld.sendTelemetry();
        idle();
        assertNull(closed.mSensorStatusLiveData.getValue());
        assertNull(closed.catchFoilInfo.getValue());
    }

    @Test
    public void batteryReportsGoToOneLogFileOneLineEach() throws Exception {
        open(foil);
        for (int i = 0; i < 3; i++) {
            foil.sendBattery();
            idle();
        }
        // All three reports go to a single file in the cache's TXA/BatteryData folder; the lines
        // are awaited since they are written off the main looper.
        File[] logs = new File(app.getCacheDir(), "TXA/BatteryData").listFiles();
        assertEquals(1, logs.length);
        await(() -> lines(logs[0]).size() == 3);
        // The three lines hold remaining capacities remaining, remaining + 1 and remaining + 2.
        for (long left = foil.remaining; left < foil.remaining + 3; left++) { // written on io threads, any order
            assertTrue(lines(logs[0]).toString().contains("\"remainingCapacity\":" + left + ","));
        }
    }

    /**
     * Wraps IOException in AssertionError so it can be called inside the BooleanSupplier given to
     * await, which cannot throw checked exceptions.
     */
    private static List<String> lines(File file) {
        try {
            return Files.readAllLines(file.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void parametersReadOneByOneSetAndReset() {
        open(foil);
        List<ParamsData> read = new ArrayList<>();
        // getParamsNum is expected to lead to one ParamsData per parameter, in index order, with
        // the device's names and values.
        vm().mParamsLiveData.observeForever(read::add);
        vm().getParamsNum();
        idle();
        assertEquals(foil.paramCount(), read.size());
        for (int i = 0; i < read.size(); i++) {
            assertEquals(i, read.get(i).index);
            assertEquals(foil.paramName(i), read.get(i).paramName);
            assertEquals(foil.paramValue(i), read.get(i).data, 0);
        }
        // Values after each step: set makes param 3 equal 30.5, and saveAllParams stores 30.5 as
        // its saved value. resetParams(3) then makes it 12.5 on the device and in the latest
        // LiveData, while the saved 30.5 stays.
        vm().setParam(3, 30.5f);
        idle();
        assertEquals(30.5f, foil.paramValue(3), 0);
        assertEquals(SettingViewModel.PARAM_SET_SUCCESS, (int) vm().mSetParamLiveData.getValue());
        vm().saveAllParams();
        vm().resetParams(3);
        idle();
        assertEquals(12.5f, foil.paramValue(3), 0);
        assertEquals(12.5f, vm().mParamsLiveData.getValue().data, 0);
        assertEquals(30.5f, foil.savedValue(3), 0);
        // setParam(0, 7) followed by resetAllParams leaves param 0 at 3.
        vm().setParam(0, 7);
        vm().resetAllParams();
        idle();
        assertEquals(3, foil.paramValue(0), 0);

        vm().getParam(foil.paramCount(), foil.paramCount() + 1); // an index the device does not know
        // With no answer, after six seconds of looper time the request_params_fail toast shows
        // paramCount + 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(String.format(app.getString(R.string.request_params_fail), foil.paramCount() + 1),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partitionResetToastsSuccessOrFailWhenSilent() {
        open(foil);
        // A reset that succeeds toasts reset_success and empties the device's GPS log; when the
        // device is silent, reset_fail follows after 11 s of looper time.
        vm().resetDataPart();
        idle();
        assertEquals(app.getString(R.string.reset_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, foil.gpsLog().length);

        foil.setSilent(true);
        vm().resetDataPart();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(app.getString(R.string.reset_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsLogDownloadedEqualsTheDevicesFile() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "TXA");
        // mkdirs must return true, so the folder is new and the one file in it after the download
        // is the GPS log, byte for byte.
        assertTrue(dir.mkdirs());
        open(foil);
        vm().getGpsFile();
        idle();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(foil.gpsLog(), Files.readAllBytes(files[0].toPath()));
    }
}
