// Stand-in for osmdroid's org.osmdroid.tileprovider.MapTileRequestState: a tile request that hands out
// the provider's modules one by one.
package org.osmdroid.tileprovider;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;

public class MapTileRequestState {
    private final MapTile mapTile;
    private final Queue<MapTileModuleProviderBase> providers;

    public MapTileRequestState(MapTile mapTile, Collection<MapTileModuleProviderBase> providers) {
        this.mapTile = mapTile;
        this.providers = new ArrayDeque<>(providers);
    }

    public MapTile getMapTile() {
        return mapTile;
    }

    /** The next module, or null when none is left. */
    public MapTileModuleProviderBase getNextProvider() {
        return providers.poll();
    }
}
