// Stand-in for osmdroid's org.osmdroid.views.MapView (customised map.com.txa.maplib build): a plain View
// that keeps its controller, overlays, camera (centre, zoom and zoom limits) and tile provider. It
// draws nothing and loads no tiles.
package org.osmdroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayManager;

/**
 * Holds the controller, overlays, centre and zoom as plain fields, and draws nothing.
 */
public class MapView extends View {
    final OverlayManager overlayManager = new OverlayManager();
    final MapController controller;
    GeoPoint mapCenter = new GeoPoint(0, 0);
    int zoomLevel;
    int minZoomLevel = 0;
    int maxZoomLevel = 29;
    MapTileProviderBase tileProvider;
    int tileDownloadThreads = 2;
    boolean builtInZoomControls;
    boolean multiTouchControls;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new MapController(this);
    }

    public IMapController getController() {
        return controller;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public MapTileProviderBase getTileProvider() {
        // Always null here because nothing sets it, whereas osmdroid builds a default tile
        // provider.
        return tileProvider;
    }

    public GeoPoint getMapCenter() {
        return mapCenter;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void setMultiTouchControls(boolean on) {
        multiTouchControls = on;
    }
}
