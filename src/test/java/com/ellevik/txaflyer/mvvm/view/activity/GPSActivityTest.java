/*
 * Robolectric tests of GPSActivity and of BaseRecyclerViewAdapter's change notices. The first test
 * links a StandInDevice handheld through the Bluetooth manager singleton and feeds GPS fixes
 * through the main looper. It then checks the fix list, the single marker, the yellow track
 * polyline, the move button's centring and zoom, and a second polyline after a reconnect. The
 * second test records the view model's GPS LiveData to check that its repeating fix runs only
 * between resume and pause. Static singletons are reset by reflection so each test builds its own.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.arch.lifecycle.ViewModelProvider;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bluetooth.WaydooBluetoothManager;
import com.ellevik.txaflyer.bluetooth.bean.GPSData;
import com.ellevik.txaflyer.mvvm.view.adapter.BaseRecyclerViewAdapter;
import com.ellevik.txaflyer.mvvm.view.adapter.BindingViewHolder;
import com.ellevik.txaflyer.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** GPS reports of the stand-in handheld on GPSActivity's list and map. */
@RunWith(RobolectricTestRunner.class)
public class GPSActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, so no connected manager outlives its test, even though each test also
     * clears the field before use.
     */
    @After
    public void tearDown() {
        // the manager keeps its helpers for the first Application only
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
    }

    /**
     * Keeps only overlays of the given class, cast and in overlay order, so marker and polyline
     * counts ignore any other overlay on the map.
     */
    private static <T> List<T> overlays(MapView map, Class<T> type) {
        return map.getOverlayManager().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /**
     * Checks each coordinate within 1e-9 degrees: fine enough to tell apart fixes 1e-4 apart,
     * loose enough for the rounding of sums such as 33.6882 + 2 * 1e-4.
     */
    private static void assertAt(double lat, double lon, GeoPoint point) {
        assertEquals(lat, point.getLatitude(), 1e-9);
        assertEquals(lon, point.getLongitude(), 1e-9);
    }

    @Test
    public void gpsReportsListTheFixMoveTheMarkerAndExtendTheLine() {
        // Cleared at the start as well, so getInstance below cannot hand back a manager left by an
        // earlier test.
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInDevice handheld = StandInDevice.handheld();
        WaydooBluetoothManager manager = WaydooBluetoothManager.getInstance(app);
        manager.connectRemote(handheld.device());
        // The connection's callbacks are posted to the main looper, and idling runs them before
        // the link is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(handheld.isLinked());
        // Started but not resumed: GPSViewModel.onResume would post its own fixed test position every second.
        GPSActivity activity = Robolectric.buildActivity(GPSActivity.class).create().start().get();
        MapView map = activity.binding.mapView;

        // Before any fix arrives, the button is expected to toast location_fail instead of moving
        // the map.
        activity.binding.moveToBroadBtn.performClick();
        assertEquals(app.getString(R.string.location_fail), ShadowToast.getTextOfLatestToast());

        // Fixes step north by 1e-4 degrees: 33.6882, 33.6883, 33.6884. Idling after each send
        // delivers it before the next one.
        for (int i = 0; i < 3; i++) {
            handheld.sendGps(33.6882 + i * 1e-4, 117.2343);
            shadowOf(getMainLooper()).idle();
        }
        // One list row per fix but only one marker, sitting on the last fix (i = 2 gives 33.6884),
        // so each fix moves the marker instead of adding another.
        assertEquals(3, activity.binding.recyclerView.getAdapter().getItemCount());
        List<Marker> markers = overlays(map, Marker.class);
        assertEquals(1, markers.size());
        assertAt(33.6884, 117.2343, markers.get(0).getPosition());
        List<Polyline> lines = overlays(map, Polyline.class);
        assertEquals(1, lines.size());
        assertEquals(Color.YELLOW, lines.get(0).getColor());
        assertEquals(3, lines.get(0).getPoints().size());
        assertAt(33.6882, 117.2343, map.getMapCenter()); // the line's first fix centred the map

        // Zoom is first set away from 19, so the check below shows the button sets the zoom rather
        // than finding it there; the centre moves from the first fix to the last.
        map.getController().setZoomLevel(12);
        activity.binding.moveToBroadBtn.performClick();
        assertAt(33.6884, 117.2343, map.getMapCenter());
        assertEquals(19, map.getZoomLevel());

        // After a disconnect the next fix starts a new line.
        handheld.dropLink();
        // The dropped link reaches the status text only after the looper runs; the text is the
        // foil string followed by the disconnect string in brackets.
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.foil) + "(" + app.getString(R.string.disconnect) + ")",
                activity.binding.connectStatusTv.getText().toString());
        // After the reconnect, one fix at a far point adds a second polyline while the marker
        // count stays at one.
        manager.connectRemote(handheld.device());
        shadowOf(getMainLooper()).idle();
        handheld.sendGps(33.7, 117.3);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, overlays(map, Polyline.class).size());
        assertEquals(1, overlays(map, Marker.class).size());
    }

    @Test
    public void theTestFixRepeatsOnlyWhileResumed() {
        // The view model factory singleton is cleared too, so this activity does not get a factory
        // kept from an earlier test.
        ReflectionHelpers.setStaticField(WaydooBluetoothManager.class, "mManager", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // setup runs create, start and resume, so the repeating fix is already running;
        // observeForever below records every value regardless of lifecycle.
        ActivityController<GPSActivity> controller = Robolectric.buildActivity(GPSActivity.class).setup();
        List<GPSData> fixes = new ArrayList<>();
        controller.get().viewModel.gpsDataLiveData.observeForever(fixes::add);
        // Pausing and resuming restarts the repeat; clearing then drops what was recorded so far,
        // so the count starts at the new resume.
        controller.pause().resume();
        fixes.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500)); // at 0, 1, 2, 3 and 4 s
        assertEquals(5, fixes.size());
        // After pause, stop and destroy, three more seconds of looper time must post nothing.
        controller.pause().stop().destroy();
        fixes.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, fixes.size());
    }

    @Test
    public void adapterAnnouncesTheRowsItAddsToAnEmptyList() {
        BaseRecyclerViewAdapter<String> adapter = new BaseRecyclerViewAdapter<String>(app) {
            @Override protected int getItemLayoutId() { return R.layout.item_gps; }
            @Override protected int getInitLayoutId() { return R.layout.item_gps; }
            @Override protected int getEmptyLayoutId() { return R.layout.item_gps; }
            @Override protected void convert(BindingViewHolder holder, String s, int position) { }
        };
        // announced follows the adapter as a listener would: a full change reloads the count, and
        // an insert adds its size. It matches getItemCount only if every notice describes the rows
        // actually added, including when a placeholder row is replaced.
        int[] announced = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { announced[0] = adapter.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int count) { announced[0] += count; }
        });
        adapter.addData("a"); // in place of the init row
        assertEquals(adapter.getItemCount(), announced[0]);
        adapter.clearData(); // the empty row
        adapter.addDatas(Arrays.asList("b", "c"));
        assertEquals(adapter.getItemCount(), announced[0]);
        // With the real rows b and c present, adding d is a plain insert: 2 + 1 = 3.
        adapter.addData("d");
        assertEquals(3, announced[0]);
    }
}
