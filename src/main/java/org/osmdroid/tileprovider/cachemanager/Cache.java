/*
 * Computes which map tiles cover a bounding box over a range of zooms and estimates how many there
 * will be. calculateAreaMapTiles clears the shared tiles list, turns the box into a pixel
 * rectangle per zoom with areaRect and lets loop append tile coordinates for it; loop wraps
 * coordinates into the zoom's grid and can recurse into child tiles. The returned list is the
 * tiles field itself, so a later calculation or loopAreaTile call changes a list handed out
 * earlier. possibleTilesInArea repeats loop's corner arithmetic without building tiles.
 */
package org.osmdroid.tileprovider.cachemanager;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MyMath;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;

public class Cache {
    protected final Point upperLeft = new Point();
    protected final Point lowerRight = new Point();
    int recalcCount;
    List<MapTile> tiles = new ArrayList<>();
    IFilesystemCache tileWriter;
    MapView mapView;
    ITileSource tileSource;

    public Cache(MapView pMapView,IFilesystemCache writer,ITileSource iTileSource){
        // A null writer falls back to a new SqlTileWriter.
        if (writer == null) {
            tileWriter = new SqlTileWriter();
        } else {
            tileWriter = writer;
        }
        this.tileSource = iTileSource;
        this.mapView = pMapView;

    }

    public Cache(MapView pMapView,ITileSource iTileSource){
         // Takes the cache writer from the map view's tile provider.
         this(pMapView,pMapView.getTileProvider().getTileWriter(),iTileSource);
    }

    public Cache(MapView pMapView){
        this(pMapView,pMapView.getTileProvider().getTileSource());
    }

    public List<MapTile> calculateAreaMapTiles(BoundingBox box, int minZoom, int maxZoom) {
        tiles.clear();
        // loop with maxZoom == zoom adds one zoom level's tiles without descending.
        for (int zoom = minZoom; zoom <= maxZoom; zoom++) {
            loop(zoom, zoom, areaRect(box, zoom));
        }
        return tiles;
    }

    /** The box's pixels at zoom, north-west corner to south-east corner. */
    private static Rect areaRect(BoundingBox box, int zoom) {
        Point nw = TileSystem.LatLongToPixelXY(box.getLatNorth(), box.getLonWest(), zoom, null);
        Point se = TileSystem.LatLongToPixelXY(box.getLatSouth(), box.getLonEast(), zoom, null);
        return new Rect(nw.x, nw.y, se.x, se.y);
    }


    public List<MapTile> calculateAreaMapTiles(GeoPoint startPoint, GeoPoint endPoint, int aMinZoom, int aMaxZoom) {

        // BoundingBox takes north, east, south, west, so startPoint supplies the north-west corner
        // and endPoint the south-east one.
        BoundingBox box = new BoundingBox(startPoint.getLatitude(), endPoint.getLongitude(), endPoint.getLatitude(), startPoint.getLongitude());
        return calculateAreaMapTiles(box, aMinZoom, aMaxZoom);

    }

    /**
     * Calculates the size of the collection calculateAreaMapTiles will return without doing the actual calculation
     */
    public int possibleTilesInArea(BoundingBox box, int aMinZoom, int aMaxZoom) {
        int total = 0;
        for (int i = aMinZoom; i <= aMaxZoom; i++) {
            // The same tiles as loop: widened one tile up and left.
            Rect rect = areaRect(box, i);
            Point upperLeft = TileSystem.PixelXYToTileXY(rect.left, rect.top, null);
            upperLeft.offset(-1, -1);
            Point lowerRight = TileSystem.PixelXYToTileXY(rect.right, rect.bottom, null);
            // Example: a rect over tiles x 3..4, y 5..5 widens to x 2..4, y 4..5, giving 3 × 2 = 6
            // tiles for that zoom.
            total += (lowerRight.x - upperLeft.x + 1) * (lowerRight.y - upperLeft.y + 1);
        }
        return total;
    }


    public final void loop(int zoom, int maxZoom, final Rect rect) {


        // Local corners: the recursion below must not move this level's loop bounds.
        final Point upperLeft = TileSystem.PixelXYToTileXY(rect.left, rect.top, null);
        // Pulls the start one tile west and north of the rect's corner tile.
        upperLeft.offset(-1, -1);
        final Point lowerRight = TileSystem.PixelXYToTileXY(rect.right, rect.bottom, null);
        // Tile count per axis at this zoom; MyMath.mod wraps out-of-grid columns and rows into it,
        // e.g. x = -1 at zoom 3 becomes 7.
        final int mapTileUpperBound = 1 << zoom;
        for (int y = upperLeft.y; y <= lowerRight.y; y++) {
            for (int x = upperLeft.x; x <= lowerRight.x; x++) {
                int tileYPositive = MyMath.mod(y, mapTileUpperBound);
                int tileXPositive = MyMath.mod(x, mapTileUpperBound);
                Log.i("LOOP\u300bMapTile", "loop:  " +
                        "\nUpperLeft " + upperLeft.x + "," + upperLeft.y +
                        "\nmLowerRight " + lowerRight.x + "," + lowerRight.y +
                        "\nTile " + tileXPositive + "," + tileYPositive);


                MapTile tile = new MapTile(zoom, tileXPositive, tileYPositive);
                tiles.add(tile);
                Log.i("Osmdroid", "loop: level " + zoom+" reCaculator " +recalcCount);

                // Descends only while the child zoom stays below maxZoom: loop(3, 5, r) adds zoom
                // 3 and zoom 4 tiles, never zoom 5.
                if (zoom + 1 < maxZoom) {


                    // The tile's pixels at the next zoom: its four child tiles.
                    Point childNW = TileSystem.TileXYToPixelXY(2 * tileXPositive, 2 * tileYPositive, null);
                    Point childSE = TileSystem.TileXYToPixelXY(2 * tileXPositive + 2, 2 * tileYPositive + 2, null);
                    Rect tileRect = new Rect();
                    // The rect spans children 2x..2x+1 and 2y..2y+1; the minus one keeps its far
                    // edge inside them, and the widening in the recursive call then makes it cover
                    // three tiles per axis, nine in all, so neighbouring parents can add the same
                    // child twice.
                    tileRect.set(childNW.x, childNW.y, childSE.x - 1, childSE.y - 1);


                    loop(zoom + 1, maxZoom, tileRect);
                    // Counts recursive calls; only logged.
                    recalcCount++;
                }
            }
        }


    }

    public void loopAreaTile(int zoom, int maxZoom, Rect viewPort) {

        // Writes into the shared upperLeft and lowerRight fields, unlike loop, and appends to
        // tiles without clearing it.
        TileSystem.PixelXYToTileXY(viewPort.left, viewPort.top, upperLeft);
        upperLeft.offset(-1, -1);
        TileSystem.PixelXYToTileXY(viewPort.right, viewPort.bottom, lowerRight);
        final int mapTileUpperBound = 1 << zoom;
        for (int y = upperLeft.y; y <= lowerRight.y; y++) {
            for (int x = upperLeft.x; x <= lowerRight.x; x++) {
                int tileYPositive = MyMath.mod(y, mapTileUpperBound);
                int tileXPositive = MyMath.mod(x, mapTileUpperBound);

                Log.i("TAG", "loopAreaTile " + x + "," + y + "\n tile " + tileXPositive + "," + tileYPositive);
                Log.i("TAG", "loopAreaTile ZooLevel " + mapTileUpperBound);

                MapTile tile = new MapTile(zoom, tileXPositive, tileYPositive);

                //Translator to the next level
                if(zoom<maxZoom){

                    TileSystem.TileXYToPixelXY(tileXPositive, tileYPositive,new Point());
                }

                tiles.add(tile);
            }
        }
    }



}
