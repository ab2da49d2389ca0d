/*
 * Drives an osmdroid map view whose tiles come from the shared MapResourceResult, and keeps track
 * of what it has drawn. The constructor builds a tile source that asks that object for each tile
 * URL, then wires up the controller. onCreate must run afterwards to register the source and set
 * the zoom limits and tile cache. Polyline handles and their point lists are kept so a single
 * point can later be appended to the last line. onDestroy clears the map and drops all kept state.
 */
package com.ellevik.txaflyer.map;

import android.content.Context;
import android.os.Bundle;

import com.ellevik.txaflyer.Constant;
import com.ellevik.txaflyer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.api.IUiSetting;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTilePriorityProvider;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.options.MarkerOptions;
import org.osmdroid.views.options.PolylineOptions;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

public class ShowComponentMapController implements IShowComponentMapController {

    protected MapView mapView;
    protected Context context;
    protected IMapController mapController;
    protected IUiSetting uiSetting;
    protected OnlineTileSourceBase tileSource;
    public final static String googleOverlayer = "GoogleOverLayer";
    /**
     * Read once from Constant.sMapResourceResult in the constructor; a null value there fails when
     * the tile source is built.
     */
    private MapResourceResult mMapResourceResult;//地图资源组件保存的内容
    /**
     * Kept index-aligned with mPolylines: entry i holds the point list drawn by polyline i.
     */
    private List<List<GeoPoint>> mPolylinePoints;
    private List<Polyline> mPolylines;
    //maker的数据
    private ArrayList<Marker> mMarkers;
    private Marker mLocationMarker;

    public ShowComponentMapController(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        mMapResourceResult = Constant.sMapResourceResult;
        // The tile source must exist before initMapController, which hands it to the tile
        // provider; its URL list holds only the raw template, while real tile addresses come from
        // getTileURLString.
        tileSource = new OnlineTileSourceBase(googleOverlayer, Constant.MINI_ZOOM_LEVEL,
                Constant.MAX_ZOOM_LEVEL, 256, "", new String[]{mMapResourceResult.getOrigin()}) {

            @Override
            public String getTileURLString(MapTile tile) {
                return mMapResourceResult.getSatelliteURL(tile.getX(), tile.getY(), tile.getZoomLevel());
            }
        };
        initMapController(mapView);
        mPolylinePoints = new ArrayList<>();
        mPolylines = new ArrayList<>();
        mMarkers = new ArrayList<>();
    }

    public void onCreate(Bundle savedState) {
        // The source is registered under googleOverlayer and then looked up by that same name, so
        // the two must match.
        TileSourceFactory.addTileSource(tileSource);

        mapController.setTileSource(TileSourceFactory.getTileSource(googleOverlayer));
        mapController.setNumberOfTileDownloadThreads(Constant.MAX_THREAD);
        mapController.setMinZoomLevel(Constant.MINI_ZOOM_LEVEL);
        mapController.setMaxZoomLevel(Constant.MAX_ZOOM_LEVEL);
        // Overrides the INIT_CAMERA_LEVEL zoom set in initMapController.
        mapController.setZoomLevel(16);

        //设置缓存大小
        OpenStreetMapTileProviderConstants.setCacheSizes(Constant.MAP_CACHE_SIZE,
                Constant.MAP_CACHE_SIZE);
        //使用应用的外部缓存目录
        File externalDir = context.getExternalCacheDir();
        // getExternalCacheDir may return null, for example when external storage is unavailable;
        // the cache path is then left unchanged.
        if (externalDir != null) {
            OpenStreetMapTileProviderConstants.setCachePath(externalDir.getAbsolutePath() + Constant.MAP_CACHE_PATH);
        }
    }

    public void onDestroy() {
        clearMap();
    }

    /**
     * Sets the lists and location marker to null, so addMarker and both addPolyline methods must
     * not be called after onDestroy.
     */
    private void clearMap() {
        mapController.clear();
        mPolylines = null;
        mPolylinePoints = null;
        mMarkers = null;
        mLocationMarker = null;
    }

    private void initMapController(MapView mapView) {
        mapController = mapView.getController();
        uiSetting = mapController.getUiSetting();
        mapController.setCenter(Constant.INIT_LOCATION);
        mapController.setZoomLevel(Constant.INIT_CAMERA_LEVEL);
        uiSetting.setMultiTouchControls(true);
        mapController.setTileProvider(new MapTilePriorityProvider(tileSource, context));
    }
    //设置当前位置marker点

    @Override
    public void setLocation(GeoPoint geoPoint) {
        // Only one location marker exists: the first call creates it with the marker_68 icon and
        // no info window, and later calls just move it.
        if (mLocationMarker == null) {

            MarkerOptions markerOptions = new MarkerOptions().position(geoPoint).draggable(false).icon(context.getResources().getDrawable(R.drawable
                    .marker_68));
            Marker startMarker = mapController.addMarker(markerOptions);
            startMarker.setInfoWindow(null);
            mLocationMarker = startMarker;
        } else {
            mLocationMarker.setPosition(geoPoint);
        }
    }

    //添加marker点

    @Override
    public void addMarker(GeoPoint geoPoint) {
        MarkerOptions markerOptions = new MarkerOptions().position(geoPoint).draggable(false).icon(context.getResources().getDrawable(R.drawable
                .nva_location));
        Marker latticePointMarker = mapController.addMarker(markerOptions);
        latticePointMarker.setInfoWindow(null);
        // Each call adds a new marker, so repeating a point gives duplicate markers.
        mMarkers.add(latticePointMarker);
    }

    //添加一条由多个点组成的轨线

    @Override
    public void addPolyline(List<GeoPoint> geoPointList) {
        // A null list is ignored. The list is stored by reference, so later single-point appends
        // to this line also change the caller's list.
        if (geoPointList != null) {
            PolylineOptions polylineOptions = new PolylineOptions().visible(true)
                    .width(Constant.POLYLINE_WIDTH).color(Constant.POLYLINE_COLOR).points(geoPointList);
            Polyline polyline = mapController.addPolyline(polylineOptions);
            mPolylines.add(polyline);
            mPolylinePoints.add(geoPointList);
        }
    }

    //新建轨线或向最后一条轨线添加单个点

    @Override
    public void addPolyline(GeoPoint geoPoint, boolean isNewLine) {
        // A point counts only if longitude and latitude are both greater than zero. For example,
        // latitude 30.5 and longitude 114.3 is kept. A zero or negative coordinate is dropped,
        // which leaves an empty new line or leaves the last line unchanged.
        if (isNewLine) {
            //还是一个新线
            List<GeoPoint> points = new ArrayList<>();
            if (geoPoint != null) {
                //有真实的经纬度数据的时候
                if (geoPoint.getLongitude() > 0 && geoPoint.getLatitude() > 0) {
                    points.add(geoPoint);
                }
            }
            addPolyline(points);
        } else {
            // With no line yet, the point starts a new line instead.
            if (mPolylinePoints.size() == 0) {
                addPolyline(geoPoint, true);
            } else {
                //不是一个新线
                if (geoPoint != null) {
                    //有真实的经纬度数据的时候
                    if (geoPoint.getLongitude() > 0 && geoPoint.getLatitude() > 0) {
                        List<GeoPoint> points = mPolylinePoints.get(mPolylinePoints.size() - 1);
                        Polyline polyline = mPolylines.get(mPolylines.size() - 1);
                        points.add(geoPoint);
                        // setPoints is given the stored list again so the polyline redraws with
                        // the appended point.
                        polyline.setPoints(points);
                    }
                }
            }
        }
        // postInvalidate asks the view to redraw and may be called off the UI thread.
        mapView.postInvalidate();
    }

    //设置缩放级别并移动镜头

    @Override
    public void moveCamera(GeoPoint geoPoint, int level) {
        // Zoom is set before the move, so the camera arrives at the requested level.
        mapController.setZoomLevel(level);
        mapController.moveCamera(geoPoint);
    }

    //移动镜头

    @Override
    public void moveCamera(GeoPoint geoPoint) {
        mapController.moveCamera(geoPoint);
    }

    @Override
    public boolean location() {
        // Jumps to the location marker at zoom 19 and returns true. Returns false if setLocation
        // was never called or the map was cleared.
        if (mLocationMarker != null) {
            moveCamera(mLocationMarker.getPosition(), 19);
            return true;
        }
        return false;
    }
}
