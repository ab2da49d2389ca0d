/*
 * Robolectric tests of the app's osmdroid tile setup: which tile module a MapTilePriorityProvider
 * picks for a zoom and data-connection setting, and which tiles Cache lists for an area. A third
 * test has LoaderTask fetch one tile from a local HttpServer into the SQL tile cache.
 * appTileSource() runs ShowComponentMapController.onCreate on the shared MapView and returns the
 * tile source it installed. The download test swaps the static map resource for the local server's
 * URL template and restores it afterwards.
 */
package org.osmdroid.tileprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import com.ellevik.txaflyer.Constant;
import com.ellevik.txaflyer.map.MapResourceResult;
import com.ellevik.txaflyer.map.ShowComponentMapController;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.cachemanager.Cache;
import org.osmdroid.tileprovider.cachemanager.LoaderTask;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** Map tiles: module choice, the tiles of an area, and a tile downloaded into the cache. */
@RunWith(RobolectricTestRunner.class)
public class MapTilesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MapView mapView = new MapView(context);

    private OnlineTileSourceBase appTileSource() {
        new ShowComponentMapController(context, mapView).onCreate(null);
        return (OnlineTileSourceBase) mapView.getTileProvider().getTileSource();
    }

    /**
     * A module with a fixed data-connection flag and zoom range, which is all the provider's
     * choice reads.
     */
    private static MapTileModuleProviderBase module(boolean online, int minZoom, int maxZoom) {
        return new MapTileModuleProviderBase() {
            @Override public boolean getUsesDataConnection() { return online; }
            @Override public int getMinimumZoomLevel() { return minZoom; }
            @Override public int getMaximumZoomLevel() { return maxZoom; }
        };
    }

    /**
     * Asks the provider for a module for a tile at this zoom, offering every module in its list;
     * null means none fits.
     */
    private static MapTileModuleProviderBase pick(MapTilePriorityProvider provider, int zoom) {
        return provider.findNextAppropriateProvider(new MapTileRequestState(new MapTile(zoom, 0, 0), provider.mTileProviderList));
    }

    @Test
    public void providerPicksTheModuleForTheTileZoomAndTheDataConnection() {
        appTileSource();
        MapTilePriorityProvider app = (MapTilePriorityProvider) mapView.getTileProvider();
        assertSame(app.mTileProviderList.get(0), pick(app, 20)); // the app's one module serves zoom 4 to 20
        assertNull(pick(app, 21));

        // Offline and online cover zoom 0 to 18, and deep online covers 19 to 22. With the
        // connection on, zoom 18 gets the online module even though offline is listed first. With
        // it off, offline serves 18 and 19 gets nothing; after detach nothing is picked.
        MapTileModuleProviderBase offline = module(false, 0, 18), online = module(true, 0, 18), deep = module(true, 19, 22);
        MapTilePriorityProvider provider = new MapTilePriorityProvider(app.getTileSource(), null,
                new MapTileModuleProviderBase[]{offline, online, deep}, null);
        assertSame(online, pick(provider, 18));
        assertSame(deep, pick(provider, 19));
        assertNull(pick(provider, 23));
        provider.setUseDataConnection(false);
        assertSame(offline, pick(provider, 18));
        assertNull(pick(provider, 19));
        provider.detach();
        assertNull(pick(provider, 18));
    }

    @Test
    public void cacheListsAndCountsTheSameTilesOfABox() {
        Cache cache = new Cache(mapView, null, appTileSource());
        // The box runs from 33.70, 117.23 in the north-west to 33.68, 117.25 in the south-east,
        // over zooms 10 and 11; the count for the same box, given north, east, south, west, must
        // equal the list's length.
        List<MapTile> tiles = cache.calculateAreaMapTiles(new GeoPoint(33.70, 117.23), new GeoPoint(33.68, 117.25), 10, 11);
        List<String> names = tiles.stream().map(MapTile::toString).collect(Collectors.toList());
        // Zoom 10: the box lies in tile 845,410, widened one tile up and left.
        assertEquals(Arrays.asList("/10/844/409", "/10/845/409", "/10/844/410", "/10/845/410"), names.subList(0, 4));
        assertEquals(cache.possibleTilesInArea(new BoundingBox(33.70, 117.25, 33.68, 117.23), 10, 11), tiles.size());

        // loop descends from each tile into its own children; loopAreaTile stays at its zoom.
        tiles.clear();
        // tiles is the cache's own list, so after clearing, loop refills it. The Rect is tile
        // 845,410 at zoom 10 in 256-pixel units with inclusive ends; it widens to four zoom-10
        // tiles as the box above did, and the 36 other tiles come in nines.
        cache.loop(10, 12, new Rect(845 * 256, 410 * 256, 846 * 256 - 1, 411 * 256 - 1));
        assertEquals(4 + 4 * 9, tiles.size());
        assertEquals(4, tiles.stream().filter(t -> t.getZoomLevel() == 10).count());
        // 844,409 has children 1688 to 1689 by 818 to 819; widened one up and left, that is 1687
        // to 1689 by 817 to 819, nine tiles.
        for (MapTile t : tiles.subList(1, 10)) { // the children of 844,409, widened like their parent
            assertTrue(t.toString(), t.getZoomLevel() == 11 && t.getX() >= 1687 && t.getX() <= 1689 && t.getY() >= 817 && t.getY() <= 819);
        }
        tiles.clear();
        // Two tiles across and one down at zoom 10, widened one up and left, give 3 by 2 = 6
        // tiles, and no deeper ones.
        cache.loopAreaTile(10, 12, new Rect(845 * 256, 410 * 256, 847 * 256 - 1, 411 * 256 - 1));
        assertEquals(6, tiles.stream().filter(t -> t.getZoomLevel() == 10).count());
        assertEquals(6, tiles.size());
    }

    @Test
    public void loaderTaskDownloadsATileIntoTheCacheOnce() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port on loopback. Every request is recorded and answered with three
        // bytes, with status 404 when the query ends in z=17 and 200 otherwise.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = {1, 2, 3};
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().endsWith("z=17") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        MapResourceResult original = Constant.sMapResourceResult;
        try {
            // The template's x_value, y_value and z_value are filled from the tile, as the
            // recorded request shows.
            Constant.sMapResourceResult = new MapResourceResult("http://127.0.0.1:" + server.getAddress().getPort()
                    + "/tile?x=x_value&y=y_value&z=z_value", "", new String[0]);
            OnlineTileSourceBase source = appTileSource();
            MapTile tile = new MapTile(16, 53000, 26000);
            // A successful load stores the tile, so the second load is served without a request.
            assertTrue(new LoaderTask().loadTile(source, tile));
            assertEquals(Arrays.asList("/tile?x=53000&y=26000&z=16"), requests);
            assertTrue(new SqlTileWriter().exists(source, tile));
            assertTrue(new LoaderTask().loadTile(source, tile)); // cached: no request
            assertEquals(1, requests.size());

            // The 404 at zoom 17 makes the load fail and leaves nothing stored.
            MapTile missing = new MapTile(17, 1, 1);
            assertFalse(new LoaderTask().loadTile(source, missing));
            assertFalse(new SqlTileWriter().exists(source, missing));
        } finally {
            Constant.sMapResourceResult = original;
            server.stop(0);
        }
    }
}
