// Stand-in for osmdroid's org.osmdroid.tileprovider.modules.SqlTileWriter: keeps tiles as plain files
// <cache path>/<source name>/<zoom>/<x>/<y>.tile under OpenStreetMapTileProviderConstants' cache path
// (osmdroid keeps them in an SQLite database there).
package org.osmdroid.tileprovider.modules;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.ITileSource;

/**
 * Writes create any missing folders and replace an existing tile file; a failed write gives false
 * instead of an exception.
 */
public class SqlTileWriter implements IFilesystemCache {

    @Override
    public boolean saveFile(ITileSource tileSource, MapTile tile, InputStream stream) {
        File file = file(tileSource, tile);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean exists(ITileSource tileSource, MapTile tile) {
        return file(tileSource, tile).isFile();
    }

    /** Files need no closing. */
    @Override
    public void onDetach() {
    }

    private File file(ITileSource tileSource, MapTile tile) {
        return new File(OpenStreetMapTileProviderConstants.getCachePath(),
                tileSource.name() + "/" + tile.getZoomLevel() + "/" + tile.getX() + "/" + tile.getY() + ".tile");
    }
}
