// Stand-in for osmdroid's org.osmdroid.tileprovider.modules.IFilesystemCache: where downloaded tiles
// are kept.
package org.osmdroid.tileprovider.modules;

import java.io.InputStream;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public interface IFilesystemCache {
    boolean saveFile(ITileSource tileSource, MapTile tile, InputStream stream);

    boolean exists(ITileSource tileSource, MapTile tile);

    void onDetach();
}
