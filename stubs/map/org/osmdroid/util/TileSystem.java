// Stand-in for osmdroid's org.osmdroid.util.TileSystem: Web-Mercator pixel / tile arithmetic on
// 256-pixel tiles (the world is 256 << zoom pixels wide at a zoom level).
package org.osmdroid.util;

import android.graphics.Point;

public final class TileSystem {
    private static final int TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    /** Pixel of a position at a zoom level, clipped to the map. */
    public static Point LatLongToPixelXY(double latitude, double longitude, int zoom, Point reuse) {
        Point out = reuse == null ? new Point() : reuse;
        double lat = clip(latitude, -MAX_LATITUDE, MAX_LATITUDE);
        double x = (clip(longitude, -180, 180) + 180) / 360;
        double sinLat = Math.sin(lat * Math.PI / 180);
        double y = 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
        long mapSize = (long) TILE_SIZE << zoom;
        out.x = (int) clip(x * mapSize + 0.5, 0, mapSize - 1);
        out.y = (int) clip(y * mapSize + 0.5, 0, mapSize - 1);
        return out;
    }

    public static Point PixelXYToTileXY(int pixelX, int pixelY, Point reuse) {
        Point out = reuse == null ? new Point() : reuse;
        out.set(pixelX / TILE_SIZE, pixelY / TILE_SIZE);
        return out;
    }

    public static Point TileXYToPixelXY(int tileX, int tileY, Point reuse) {
        Point out = reuse == null ? new Point() : reuse;
        out.set(tileX * TILE_SIZE, tileY * TILE_SIZE);
        return out;
    }

    private static double clip(double n, double min, double max) {
        return Math.min(Math.max(n, min), max);
    }
}
