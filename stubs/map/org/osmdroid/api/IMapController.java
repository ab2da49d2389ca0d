// Stand-in for the customised osmdroid's org.osmdroid.api.IMapController: camera, tile provider and
// overlay control of one MapView.
package org.osmdroid.api;

import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.options.MarkerOptions;
import org.osmdroid.views.options.PolylineOptions;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

public interface IMapController {
    IUiSetting getUiSetting();

    void setCenter(GeoPoint point);

    void moveCamera(GeoPoint point);

    void setZoomLevel(int zoomLevel);

    void setMinZoomLevel(int zoomLevel);

    void setMaxZoomLevel(int zoomLevel);

    void setTileProvider(MapTileProviderBase tileProvider);

    void setTileSource(ITileSource tileSource);

    void setNumberOfTileDownloadThreads(int threads);

    Marker addMarker(MarkerOptions options);

    Polyline addPolyline(PolylineOptions options);

    /** Removes every marker, line and polygon. */
    void clear();
}
