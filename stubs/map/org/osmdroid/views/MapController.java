// Stand-in for the customised osmdroid's org.osmdroid.views.MapController: sets one MapView's camera,
// tile provider and overlays, and holds its UiSetting. Camera moves are immediate (no animation).
package org.osmdroid.views;

import org.osmdroid.api.IMapController;
import org.osmdroid.api.IUiSetting;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.options.MarkerOptions;
import org.osmdroid.views.options.PolylineOptions;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.OverlayWithIW;
import org.osmdroid.views.overlay.Polyline;

/**
 * Camera, limits and provider are written straight into MapView's fields; only overlay changes
 * call postInvalidate.
 */
public class MapController implements IMapController {
    private final MapView mapView;
    private final UiSetting uiSetting;

    MapController(MapView mapView) {
        this.mapView = mapView;
        uiSetting = new UiSetting(mapView);
    }

    @Override
    public IUiSetting getUiSetting() {
        return uiSetting;
    }

    @Override
    public void setCenter(GeoPoint point) {
        mapView.mapCenter = point;
    }

    @Override
    public void moveCamera(GeoPoint point) {
        setCenter(point);
    }

    /** Kept within the zoom limits. */
    @Override
    public void setZoomLevel(int zoomLevel) {
        // With limits 3 and 18, zoom 20 becomes 18; changing a limit later does not re-clamp the
        // current zoom.
        mapView.zoomLevel = Math.max(mapView.minZoomLevel, Math.min(mapView.maxZoomLevel, zoomLevel));
    }

    @Override
    public void setMinZoomLevel(int zoomLevel) {
        mapView.minZoomLevel = zoomLevel;
    }

    @Override
    public void setMaxZoomLevel(int zoomLevel) {
        mapView.maxZoomLevel = zoomLevel;
    }

    @Override
    public void setTileProvider(MapTileProviderBase tileProvider) {
        mapView.tileProvider = tileProvider;
    }

    @Override
    public void setTileSource(ITileSource tileSource) {
        // Needs setTileProvider first, since it changes the current provider's source.
        mapView.tileProvider.setTileSource(tileSource);
    }

    @Override
    public void setNumberOfTileDownloadThreads(int threads) {
        mapView.tileDownloadThreads = threads;
    }

    /** Adds the options' own marker, or (options built without a MapView) a new one from their values. */
    @Override
    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.createMarker();
        if (marker == null) {
            marker = new Marker(mapView);
            marker.setPosition(options.getGeoPoint());
            marker.setIcon(options.getDrawableIcon());
            marker.setDraggable(options.isDraggable());
            marker.setAnchor(options.getAnchorU(), options.getAnchorV());
            marker.setRotation(options.getRotation());
            marker.setTitle(options.getTitle());
        }
        mapView.overlayManager.add(marker);
        mapView.postInvalidate();
        return marker;
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = options.createPolyline();
        mapView.overlayManager.add(polyline);
        mapView.postInvalidate();
        return polyline;
    }

    @Override
    public void clear() {
        // Overlays that are not OverlayWithIW stay.
        mapView.overlayManager.removeIf(overlay -> overlay instanceof OverlayWithIW);
        mapView.postInvalidate();
    }
}
