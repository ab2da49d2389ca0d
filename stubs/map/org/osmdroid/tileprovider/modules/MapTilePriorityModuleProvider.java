// Stand-in for the customised osmdroid's MapTilePriorityModuleProvider: the online tile module, serving
// its tile source's zoom range over the data connection (downloading is left to LoaderTask).
package org.osmdroid.tileprovider.modules;

import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public class MapTilePriorityModuleProvider extends MapTileModuleProviderBase {
    private final ITileSource tileSource;

    public MapTilePriorityModuleProvider(IRegisterReceiver registerReceiver, ITileSource tileSource,
                                         INetworkAvailablityCheck networkAvailablityCheck, IFilesystemCache tileWriter) {
        this.tileSource = tileSource;
    }

    @Override
    public boolean getUsesDataConnection() {
        return true;
    }

    @Override
    public int getMinimumZoomLevel() {
        return tileSource.getMinimumZoomLevel();
    }

    @Override
    public int getMaximumZoomLevel() {
        return tileSource.getMaximumZoomLevel();
    }
}
