/*
 * Declares the map operations the app uses: one location marker, extra markers, polylines added
 * whole or point by point, and camera moves.
 */
package com.ellevik.txaflyer.map;

import java.util.List;

import org.osmdroid.util.GeoPoint;

public interface IShowComponentMapController {

    void setLocation(GeoPoint geoPoint);

    void addMarker(GeoPoint geoPoint);

    void addPolyline(List<GeoPoint> geoPoints);

    void addPolyline(GeoPoint geoPoint,boolean isNewLine);

    void moveCamera(GeoPoint geoPoint,int zoom);

    void moveCamera(GeoPoint geoPoint);

    boolean location();
}
