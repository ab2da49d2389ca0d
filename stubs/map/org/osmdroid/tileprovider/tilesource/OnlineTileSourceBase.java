// Stand-in for osmdroid's org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase: a named tile
// source whose subclass builds each tile's URL. Tile size, file ending and base URLs are accepted as
// osmdroid's constructor takes them; nothing here reads them.
package org.osmdroid.tileprovider.tilesource;

import org.osmdroid.tileprovider.MapTile;

public abstract class OnlineTileSourceBase implements ITileSource {
    private final String name;
    private final int minimumZoomLevel;
    private final int maximumZoomLevel;

    public OnlineTileSourceBase(String name, int minimumZoomLevel, int maximumZoomLevel, int tileSizePixels,
                                String imageFilenameEnding, String[] baseUrls) {
        this.name = name;
        this.minimumZoomLevel = minimumZoomLevel;
        this.maximumZoomLevel = maximumZoomLevel;
    }

    public abstract String getTileURLString(MapTile tile);

    @Override
    public String name() {
        return name;
    }

    @Override
    public int getMinimumZoomLevel() {
        return minimumZoomLevel;
    }

    @Override
    public int getMaximumZoomLevel() {
        return maximumZoomLevel;
    }
}
