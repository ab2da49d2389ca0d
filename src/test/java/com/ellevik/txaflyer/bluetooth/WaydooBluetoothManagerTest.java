/*
 * Runs WaydooBluetoothManager under Robolectric against two StandInDevice peers, a foil and a
 * handheld. The tests cover scanning, connecting per receiver id, connection events, and requests
 * the foil answers or leaves unanswered. The manager is a singleton held in a static field, which
 * each test clears before and after, so every test gets a new manager bound to the current
 * Application. Listener and callback results collect in got in arrival order, and idling the main
 * looper lets posted work finish before the asserts.
 */
package com.ellevik.txaflyer.bluetooth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.ellevik.txaflyer.standin.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The manager and the foil's helper against the stand-in devices, and its time-outs. */
@RunWith(RobolectricTestRunner.class)
public class WaydooBluetoothManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInDevice foil = StandInDevice.foil();
    private final StandInDevice handheld = StandInDevice.handheld();
    private final List<Object> got = new ArrayList<>();
    private WaydooBluetoothManager manager;

    @Before
    public void setUp() {
        // the manager keeps its helpers for the first Application only
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
        // Bluetooth is switched on in the shadow adapter before the manager is created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager = WaydooBluetoothManager.getInstance(app);
    }

    @After
    public void tearDown() {
        // Cleared again so the manager built in this test does not reach the next one.
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private <T> TaskManager.ExecuteResultCallbackWithData<T> record() {
        return new TaskManager.ExecuteResultCallbackWithData<T>() {
            @Override
            public void onExecuteResult(int result) {
                got.add(result);
            }

            @Override
            public void onDataResult(T data) {
                got.add(data);
            }
        };
    }

    @Test
    public void scanConnectAndDisconnectPerReceiverId() {
        // The foil advertises before the scan starts and the handheld after it; both are reported,
        // in that order.
        foil.advertise();
        manager.startScanBle(new ScanCallback() {
            @Override
            public void onScanResult(int type, ScanResult result) {
                got.add(result.getDevice().getName());
            }
        });
        handheld.advertise();
        idle();
        assertEquals(List.of(foil.name(), handheld.name()), got);

        manager.connectDevice(foil.device(), (byte) 3);
        manager.connectDevice(handheld.device(), (byte) 2); // the foil's link stays
        idle();
        assertTrue(manager.isDeviceConnect((byte) 3) && manager.isDeviceConnect((byte) 2));
        assertSame(foil.device(), manager.getDevice((byte) 3));
        // The receiver-3 link is served by the broad helper itself.
        assertSame(manager.getBroadConnectHelper(), manager.getConnectHelper((byte) 3));
        // An id that was never connected gives null.
        assertNull(manager.getDevice((byte) 4));

        // Disconnecting by id drops only that link, so the handheld stays linked.
        manager.disconnectDevice((byte) 3);
        idle();
        assertFalse(manager.isDeviceConnect((byte) 3));
        assertFalse(foil.isLinked());
        assertNull(manager.getDevice((byte) 3));
        assertTrue(handheld.isLinked());
    }

    @Test
    public void connectionEventsReachTheListenersByKey() {
        ConnectBluetoothHelper helper = manager.getBroadConnectHelper();
        // Listeners are stored under a string key; removing by the same key stops further events.
        helper.addOnConnectStateChangeListener("test", new OnConnectStateChangeListener() {
            @Override
            public void startConnect() {
                got.add("start");
            }

            @Override
            public void connectEnd(boolean success) {
                got.add(success);
            }

            @Override
            public void disConnect() {
                got.add("lost");
            }
        });
        foil.setRefuseConnection(true);
        manager.connectDevice(foil.device(), (byte) 3);
        idle();
        foil.setRefuseConnection(false);
        manager.connectDevice(foil.device(), (byte) 3);
        idle();
        foil.dropLink();
        idle();
        // A refused attempt reports start then false, an accepted one start then true, and a
        // dropped link reports lost.
        assertEquals(List.of("start", false, "start", true, "lost"), got);
        helper.removeOnConnectStateChangeListener("test");
        manager.connectDevice(foil.device(), (byte) 3);
        idle();
        // After the removal, a further connect adds nothing.
        assertEquals(5, got.size());
    }

    @Test
    public void gpsRecordingAndClockAnswered() {
        manager.connectDevice(foil.device(), (byte) 3);
        idle();
        // The foil's requests run through the broad helper's instructions.
        BluetoothInstructions instructions = manager.getBroadConnectHelper().mInstructions;
        instructions.startGpsRecord(got::add);
        idle();
        assertTrue(foil.isRecording());
        instructions.endGpsRecord(got::add);
        instructions.getRTCTime(record());
        idle();
        assertFalse(foil.isRecording());
        // Start and end each report code 1; then the clock read reports code 1 and the foil's
        // clock value.
        assertEquals(List.of(1, 1, 1, foil.clock()), got);
    }

    @Test
    public void fileDownloadFailsWhenTheDeviceStaysSilent() {
        manager.connectDevice(foil.device(), (byte) 3);
        idle();
        // A silent foil answers nothing, so the download can end only by a time-out.
        foil.setSilent(true);
        manager.getBroadConnectHelper().getFile(new File(app.getCacheDir(), "log").getPath(), 3,
                new ReceiveFileHelper.OnHandleFileListener() {
                    @Override
                    public void startFileReceive() {
                        got.add("start");
                    }

                    @Override
                    public void endFileReceive(File file) {
                        got.add(file);
                    }

                    @Override
                    public void receiveFail() {
                        got.add("fail");
                    }
                });
        // Seven seconds of looper time let the time-out fire; failure is reported once, after
        // start, with no file.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(List.of("start", "fail"), got);
    }
}
