package com.ellevik.txaflyer.standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.mvvm.view.activity.ScanBleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start runner, not a test: stands in for a phone launching the app. Robolectric plays the Android
 * host; the stand-in foil and handheld are in range with Bluetooth on and permissions granted. It
 * starts the app at its launcher screen, presses the scan button and prints what the screen shows.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInDevice[] inRange = {StandInDevice.foil(), StandInDevice.handheld()};

        ScanBleActivity activity = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View root = activity.findViewById(android.R.id.content);
        activity.findViewById(R.id.get_ble_device_tv).performClick();
        for (StandInDevice device : inRange) {
            device.advertise();
            shadowOf(getMainLooper()).idle();
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        System.out.println("=== " + app.getString(R.string.app_name) + ": scan screen ===");
        System.out.println(((TextView) activity.findViewById(R.id.app_version_info)).getText());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  [device] " + ((TextView) row.findViewById(R.id.name_tv)).getText()
                    + "   [" + ((TextView) row.findViewById(R.id.select_device)).getText() + "]");
        }
        System.out.println("[" + ((TextView) activity.findViewById(R.id.get_ble_device_tv)).getText() + "]");
    }
}
