/*
 * Checks the osmdroid-based map pieces: ShowComponentMapController on a bare MapView, the
 * satellite tile URLs its tile source builds, and MapFragment hosted in an activity. Overlays are
 * read back from the view's overlay manager by type, so each assert sees what the controller
 * actually added or removed.
 */
package com.ellevik.txaflyer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import com.ellevik.txaflyer.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IUiSetting;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapFragment;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.options.MarkerOptions;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Map control and tile URLs, through ShowComponentMapController and MapFragment. */
@RunWith(RobolectricTestRunner.class)
public class ShowComponentMapControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MapView mapView = new MapView(context);

    private ShowComponentMapController createController() {
        ShowComponentMapController controller = new ShowComponentMapController(context, mapView);
        // Every test goes through onCreate before using the controller; the centre, zoom and tile
        // source checked below are those in place after it.
        controller.onCreate(null);
        return controller;
    }

    private <T> List<T> overlays(Class<T> type) {
        // Keeps the overlays of one type in list order, so index 0 is the first one of that type
        // that is still present.
        return mapView.getOverlayManager().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    @Test
    public void keepsOneLocationMarkerMarkersYellowLinesAndTheCamera() {
        ShowComponentMapController controller = createController();
        assertSame(Constant.INIT_LOCATION, mapView.getMapCenter());
        assertEquals(16, mapView.getZoomLevel());
        // No location has been set yet, so location() reports false.
        assertFalse(controller.location());

        GeoPoint a = new GeoPoint(33.1, 117.1);
        GeoPoint b = new GeoPoint(33.2, 117.2);
        controller.setLocation(a);
        // The second setLocation moves the one location marker to b rather than adding another.
        controller.setLocation(b);
        controller.addMarker(a);
        controller.addPolyline(a, false); // no line yet: starts one
        controller.addPolyline(b, false);
        controller.addPolyline(new GeoPoint(0, 0), false); // no fix: skipped
        controller.addPolyline(null, true); // a new, empty line
        List<Marker> markers = overlays(Marker.class);
        // The two markers are the location marker and the marker at a.
        assertEquals(2, markers.size());
        // The location marker, added first, now sits at b.
        assertSame(b, markers.get(0).getPosition());
        List<Polyline> lines = overlays(Polyline.class);
        // Two lines: the yellow line through a and b, then the empty line started by the null
        // call.
        assertEquals(2, lines.size());
        assertEquals(Arrays.asList(a, b), lines.get(0).getPoints());
        assertEquals(Color.YELLOW, lines.get(0).getColor());
        assertTrue(lines.get(1).getPoints().isEmpty());

        // location() now reports true, with the map centred on b at zoom 19.
        assertTrue(controller.location());
        assertSame(b, mapView.getMapCenter());
        assertEquals(19, mapView.getZoomLevel());
        controller.moveCamera(a, 22); // beyond the map's zoom limit of 20
        assertSame(a, mapView.getMapCenter());
        // The requested zoom of 22 comes out as 20.
        assertEquals(20, mapView.getZoomLevel());

        controller.onDestroy();
        // onDestroy removes every overlay, markers and lines alike.
        assertTrue(mapView.getOverlayManager().isEmpty());

        // MarkerOptions keeps the label colours it is given.
        MarkerOptions label = new MarkerOptions().textLabelBackgroundColor(Color.BLUE).textLabelForegroundColor(Color.WHITE);
        assertEquals(Color.BLUE, label.getBackgroundColor());
    }

    @Test
    public void tileUrlsTakeARandomHostFromTheList() {
        createController();
        OnlineTileSourceBase source = (OnlineTileSourceBase) mapView.getTileProvider().getTileSource();
        // Tile 7/3/5 fills in x, y and z; only the host, mt0 to mt3, may vary between calls.
        Pattern url = Pattern.compile("http://(mt\\d)\\.google\\.cn/maps/vt\\?lyrs=s%40802&hl=En&gl=En&x=3&y=5&z=7");
        Set<String> hosts = new HashSet<>();
        // With four hosts each picked at random, 200 draws make missing one of them very unlikely.
        for (int i = 0; i < 200; i++) {
            Matcher m = url.matcher(source.getTileURLString(new MapTile(7, 3, 5)));
            assertTrue(m.matches());
            hosts.add(m.group(1));
        }
        assertEquals(new HashSet<>(Arrays.asList("mt0", "mt1", "mt2", "mt3")), hosts);
        // A single candidate leaves the template's host as written.
        assertEquals("http://mt0/1/2/3",
                new MapResourceResult("http://mt0/x_value/y_value/z_value", "mt0", new String[]{"mt1"}).getSatelliteURL(1, 2, 3));
    }

    @Test
    public void mapFragmentHostsAMapWhoseUiSwitchesWork() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MapFragment fragment = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment's view is its MapView, and its map controller is the view's own.
        MapView view = fragment.getMapView();
        assertSame(view, fragment.getView());
        assertSame(view.getController(), fragment.getMapController());

        IUiSetting ui = fragment.getUiSetting();
        ui.setScaleBarEnable(true);
        ui.setCompassEnable(true);
        ui.setZoomControlEnable(true);
        ui.setMultiTouchControls(true);
        assertTrue(ui.isScaleBarEnable() && ui.isCompassEnable() && ui.isZoomControlEnable() && ui.isMultiTouchControls());
        ui.setScaleBarEnable(false);
        ui.setCompassEnable(false);
        ui.setMultiTouchControls(false);
        assertFalse(ui.isScaleBarEnable() || ui.isCompassEnable() || ui.isMultiTouchControls());
        // Switching the scale bar and compass on added one overlay each, and switching them off
        // left both in the list.
        assertEquals(2, view.getOverlayManager().size()); // the scale bar and the compass, once each
    }
}
