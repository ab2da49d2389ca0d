// Stand-in for osmdroid's org.osmdroid.tileprovider.modules.MapTileModuleProviderBase: one tile module
// of a provider, with the zoom range it serves and whether it needs a data connection.
package org.osmdroid.tileprovider.modules;

public abstract class MapTileModuleProviderBase {
    public abstract boolean getUsesDataConnection();

    public abstract int getMinimumZoomLevel();

    public abstract int getMaximumZoomLevel();
}
