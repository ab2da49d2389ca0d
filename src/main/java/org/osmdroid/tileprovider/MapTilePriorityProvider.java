/*
 * Extends the tile provider array with its own filesystem cache writer and its own rule for
 * picking the next module. The convenience constructors chain down: a Context yields a
 * SimpleRegisterReceiver and a NetworkAvailabliltyCheck, these go into a one-element array holding
 * a MapTilePriorityModuleProvider, and that array reaches the base constructor. For each request,
 * findNextAppropriateProvider returns the first module that exists, matches the data-connection
 * setting and covers the tile's zoom. detach releases the writer before the base class detaches.
 */
package org.osmdroid.tileprovider;

import android.content.Context;

import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.modules.INetworkAvailablityCheck;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.modules.MapTilePriorityModuleProvider;
import org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

public class MapTilePriorityProvider extends MapTileProviderArray {

    /**
     * Cache writer handed out by getTileWriter; detach sets it to null.
     */
    IFilesystemCache tileWriter;

    public MapTilePriorityProvider(final ITileSource pTileSource, final IRegisterReceiver pRegisterReceiver,
                                   final MapTileModuleProviderBase[] pTileProviderArray, final IFilesystemCache pTileWriter) {
        super(pTileSource, pRegisterReceiver, pTileProviderArray);
        // A null writer is replaced by a new SqlTileWriter, so getTileWriter returns non-null
        // until detach.
        if (pTileWriter == null) {
            tileWriter = new SqlTileWriter();
        } else {
            tileWriter = pTileWriter;
        }
        // Turns the data-connection setting on; getTileProviderLog1 compares each module's
        // getUsesDataConnection() with this setting.
        setUseDataConnection(true);
    }


    public MapTilePriorityProvider(final ITileSource aTileSource,
                                   final IRegisterReceiver aRegisterReceiver, final INetworkAvailablityCheck aNetworkAvailablityCheck,
                                   final IFilesystemCache aTileWriter) {

        // The module receives aTileWriter as given, possibly null, while this provider's own field
        // falls back to a new SqlTileWriter.
        this(aTileSource, aRegisterReceiver, new MapTileModuleProviderBase[]{new MapTilePriorityModuleProvider(aRegisterReceiver,
                        aTileSource, aNetworkAvailablityCheck, aTileWriter)},
                aTileWriter);
    }


    public MapTilePriorityProvider(final ITileSource aTileSource, final Context aContext,final IFilesystemCache aTileWriter) {
        this(aTileSource, new SimpleRegisterReceiver(aContext), new NetworkAvailabliltyCheck(aContext), aTileWriter);
    }

    public MapTilePriorityProvider(final ITileSource aTileSource, final Context aContext) {
        // Passing a null writer makes the chained constructor substitute a new SqlTileWriter.
        this(aTileSource, new SimpleRegisterReceiver(aContext), new NetworkAvailabliltyCheck(aContext), null);
    }

    @Override
    protected MapTileModuleProviderBase findNextAppropriateProvider(MapTileRequestState pState) {
        // With no modules the request state is not advanced and no provider is returned.
        if (mTileProviderList == null || mTileProviderList.size() == 0) {
            return null;
        }
        return getTileProviderLog1(pState);
    }

    private MapTileModuleProviderBase getTileProviderLog2(MapTileRequestState pState) {
        MapTileModuleProviderBase moduleProviderBase;
        int tileZoomLevel = pState.getMapTile().getZoomLevel();
        do {
            moduleProviderBase = pState.getNextProvider();
            if (moduleProviderBase == null) {
                return moduleProviderBase;
            }
            if (!getProviderExists(moduleProviderBase)) {
                continue;
            }
            if (moduleProviderBase.getUsesDataConnection() && useDataConnection()
                    || !moduleProviderBase.getUsesDataConnection() && !useDataConnection()) {

                if (moduleProviderBase.getMaximumZoomLevel() > tileZoomLevel
                        || tileZoomLevel <= moduleProviderBase.getMinimumZoomLevel()) {
                    break;
                }
            }
        } while (true);
        return moduleProviderBase;
    }

    /**
     * Pulls modules from pState one at a time and returns the first that is registered in this
     * provider, whose data-connection use matches useDataConnection() and whose zoom range holds
     * the tile's zoom; returns null once pState runs out.
     */
    private MapTileModuleProviderBase getTileProviderLog1(MapTileRequestState pState) {
        boolean providerExists;
        boolean usesDataConnection;
        boolean canHandleZoom;
        MapTileModuleProviderBase moduleProviderBase;
        do {
            moduleProviderBase = pState.getNextProvider();
            if (moduleProviderBase == null) {
                break;
            }
            providerExists = getProviderExists(moduleProviderBase);
            // This condition holds when the two flags differ, so usesDataConnection ends up true
            // only when they match: setting on with a network module, or setting off with a local
            // one.
            if ((!useDataConnection() || !moduleProviderBase.getUsesDataConnection())
                    && (useDataConnection() || moduleProviderBase.getUsesDataConnection())) {
                usesDataConnection = false;
            } else {
                usesDataConnection = true;
            }
            int tileZoomLevel = pState.getMapTile().getZoomLevel();
            int maximumZoomLevel = moduleProviderBase.getMaximumZoomLevel();
            int minimumZoomLevel = moduleProviderBase.getMinimumZoomLevel();
            // Both bounds are inclusive; for a module with minimum 0 and maximum 18, zoom 18
            // passes and zoom 19 fails.
            if (tileZoomLevel > maximumZoomLevel || tileZoomLevel < minimumZoomLevel) {
                canHandleZoom = false;
            } else {
                canHandleZoom = true;
            }
            if (providerExists && usesDataConnection && canHandleZoom) {
                return moduleProviderBase;
            }
        } while (moduleProviderBase != null && (!providerExists || !usesDataConnection || !canHandleZoom));
        // Reached only through the break, so the result here is null.
        return moduleProviderBase;
    }

    @Override
    public IFilesystemCache getTileWriter() {
        return tileWriter;
    }

    @Override
    public void detach() {
        // The writer is detached before the base class, and getTileWriter returns null afterwards.
        if (tileWriter != null) {
            tileWriter.onDetach();
        }
        tileWriter = null;
        super.detach();
    }
}
