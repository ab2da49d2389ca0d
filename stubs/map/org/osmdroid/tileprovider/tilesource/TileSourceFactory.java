// Stand-in for osmdroid's org.osmdroid.tileprovider.tilesource.TileSourceFactory: the registry of tile
// sources by name (a source added again under a name replaces the earlier one).
package org.osmdroid.tileprovider.tilesource;

import java.util.HashMap;
import java.util.Map;

public class TileSourceFactory {
    private static final Map<String, ITileSource> tileSources = new HashMap<>();

    public static void addTileSource(ITileSource source) {
        tileSources.put(source.name(), source);
    }

    public static ITileSource getTileSource(String name) {
        ITileSource source = tileSources.get(name);
        if (source == null) {
            throw new IllegalArgumentException("No such tile source: " + name);
        }
        return source;
    }
}
