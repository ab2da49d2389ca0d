/*
 * Robolectric tests of ScanBleActivity covering the launch guide and storage request, the order of
 * checks behind the scan button, and which scan results reach the list. They also cover the toasts
 * for an empty or failed scan and where picking a row leads. Scans are fed two ways: StandInDevice
 * advertisements through scan(), and hand-built ScanResults passed by deliver() to every callback
 * on the shadow scanner. list() and row() lay out the RecyclerView so that row bindings can be
 * clicked, and pick() returns the activity a click starts, or null.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bluetooth.WaydooBluetoothManager;
import com.ellevik.txaflyer.databinding.BluetoothDeviceItemBinding;
import com.ellevik.txaflyer.mvvm.view.adapter.BaseRecyclerViewAdapter;
import com.ellevik.txaflyer.mvvm.view.adapter.BindingViewHolder;
import com.ellevik.txaflyer.mvvm.viewmodel.ScanBleViewModel;
import com.ellevik.txaflyer.standin.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** The scan screen and picking a device from its list. */
@RunWith(RobolectricTestRunner.class)
public class ScanBleActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private ScanBleActivity activity;

    @Before
    public void setUp() {
        // Both statics are cleared before the activity is built, so neither is kept from an
        // earlier test; tearDown clears the manager again.
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // setup runs create, start and resume; idling then runs whatever the launch posted before
        // a test looks at the screen.
        activity = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
    }

    /** Bluetooth on and location granted, then a scan with the given devices in range. */
    private void scan(StandInDevice... devices) {
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.binding.getBleDeviceTv.performClick();
        shadowOf(getMainLooper()).idle();
        // Idling after each advertisement lets its result reach the list before the next one.
        for (StandInDevice device : devices) {
            device.advertise();
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out; a fixed 480x800
     * pass gives the visible rows holders for findViewHolderForAdapterPosition. The pass is redone
     * on each call so rows added since are bound.
     */
    private RecyclerView list() {
        RecyclerView list = activity.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Walks the adapter's data to the first device with this name; a name not in the list runs
     * past its end and throws, failing the test.
     */
    private BluetoothDeviceItemBinding row(String name) {
        RecyclerView list = list();
        int position = 0;
        while (!name.equals(((BaseRecyclerViewAdapter<BluetoothDevice>) list.getAdapter()).getDatas().get(position).getName())) {
            position++;
        }
        // The holder's binding is cast to the row binding, whose views the tests click and read.
        BindingViewHolder<?> holder = (BindingViewHolder<?>) list.findViewHolderForAdapterPosition(position);
        return (BluetoothDeviceItemBinding) holder.dataBinding;
    }

    /**
     * Skips advertising: a result with no scan record, RSSI -70 and timestamp 0 goes straight to
     * every registered callback. This lets a test offer devices without a name or of an unknown
     * kind.
     */
    private void deliver(BluetoothDevice device) {
        ScanResult result = new ScanResult(device, null, -70, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(0, result);
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void launchShowsGuideVersionAndCreatesFolderOnceStorageIsGranted() {
        // The connection guide is expected as the latest alert dialog, already showing right after
        // launch.
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        assertEquals(app.getString(R.string.connect_tips), shadowOf(guide).getTitle().toString());
        assertEquals("APP:1.0", activity.binding.appVersionInfo.getText().toString());

        // The first permission asked for at launch is storage; answering it directly through
        // onRequestPermissionsResult should create the TXA folder in external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(ScanBleViewModel.STORAGE_PERMISSION_REQUEST,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TXA").isDirectory());
    }

    @Test
    public void scanAsksForBluetoothThenLocationThenListsNamedDevicesOnly() {
        // The storage request of the launch is answered first, as its dialog asks of the user.
        Intent storage = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Activity sends a permission request as an activity started for result; returning it with
        // the platform's name and result extras hands the grant back to the activity as a real
        // answer would.
        shadowOf(activity).receiveResult(storage, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED}));
        // Cleared so that the next started activity is the one the click below causes.
        shadowOf(activity).clearNextStartedActivities();
        // With Bluetooth off, the first click asks to enable it; with Bluetooth on but location
        // not granted, the next click asks for location.
        activity.binding.getBleDeviceTv.performClick();
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

        shadowOf(adapter).setEnabled(true);
        activity.binding.getBleDeviceTv.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        scan(StandInDevice.foil(), StandInDevice.handheld());
        assertEquals(app.getString(R.string.discover_device), activity.binding.getBleDeviceTv.getText().toString());
        deliver(adapter.getRemoteDevice("00:11:22:33:44:55")); // no name: skipped
        StandInDevice.foil().advertise(); // the same device again: listed once
        shadowOf(getMainLooper()).idle();
        // Two rows: the nameless device and the repeated advertisement add none.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Flyer Foil A9F3", row("Flyer Foil A9F3").nameTv.getText().toString());

        // After ten seconds of looper time the scan ends and the button reads refresh_device; no
        // toast appears since devices were found.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(app.getString(R.string.refresh_device), activity.binding.getBleDeviceTv.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrFailedScanToasts() {
        // A scan that finds nothing toasts has_no_bluetooth_device when it ends after ten seconds.
        scan();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(app.getString(R.string.has_no_bluetooth_device), ShadowToast.getTextOfLatestToast());

        // A second click starts a new scan; failing every callback with an internal error toasts
        // discover_fail.
        activity.binding.getBleDeviceTv.performClick();
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.discover_fail), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clears earlier intents first, so the return value is what this click started, or null when
     * it started nothing.
     */
    private Intent pick(String name) {
        shadowOf(activity).clearNextStartedActivities();
        row(name).selectDevice.performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickingFoilOrLoneHandheldOpensSettingsForItsReceiver() {
        // A handheld alone opens SettingActivity with receiverID 2 and the picked BluetoothDevice
        // as DEVICE_PARAM.
        scan(StandInDevice.handheld());
        Intent handheld = pick("Flyer Handheld 5E21");
        assertEquals(SettingActivity.class.getName(), handheld.getComponent().getClassName());
        assertEquals(2, handheld.getByteExtra("receiverID", (byte) 0));
        assertEquals("Flyer Handheld 5E21",
                ((BluetoothDevice) handheld.getParcelableExtra(SettingActivity.DEVICE_PARAM)).getName());

        // After another scan that finds the foil, picking the foil sends receiverID 3.
        scan(StandInDevice.foil());
        assertEquals(3, pick("Flyer Foil A9F3").getByteExtra("receiverID", (byte) 0));
    }

    @Test
    public void handheldBesideFoilShowsTipAndOtherNamesToast() {
        // With a foil listed, picking the handheld starts nothing and shows the
        // upgrade_handle_turnoff_foil alert instead.
        scan(StandInDevice.foil(), StandInDevice.handheld());
        assertNull(pick("Flyer Handheld 5E21"));
        assertEquals(app.getString(R.string.upgrade_handle_turnoff_foil),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A named device of no known kind, added by deliver after an empty scan, starts nothing
        // when picked and toasts select_flyer_device.
        BluetoothDevice kettle = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(kettle).setName("Kettle");
        scan();
        deliver(kettle);
        assertNull(pick("Kettle"));
        assertEquals(app.getString(R.string.select_flyer_device), ShadowToast.getTextOfLatestToast());
    }
}
