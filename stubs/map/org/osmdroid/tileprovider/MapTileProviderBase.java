// Stand-in for osmdroid's org.osmdroid.tileprovider.MapTileProviderBase: a map's tile provider with its
// tile source, tile writer and whether it may use the data connection.
package org.osmdroid.tileprovider;

import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public abstract class MapTileProviderBase {
    private ITileSource tileSource;
    private boolean useDataConnection = true;

    public MapTileProviderBase(ITileSource tileSource) {
        this.tileSource = tileSource;
    }

    public abstract IFilesystemCache getTileWriter();

    public ITileSource getTileSource() {
        return tileSource;
    }

    public void setTileSource(ITileSource tileSource) {
        this.tileSource = tileSource;
    }

    public boolean useDataConnection() {
        return useDataConnection;
    }

    public void setUseDataConnection(boolean useDataConnection) {
        this.useDataConnection = useDataConnection;
    }
}
