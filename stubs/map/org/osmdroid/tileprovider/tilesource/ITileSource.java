// Stand-in for osmdroid's org.osmdroid.tileprovider.tilesource.ITileSource: a named tile source and
// the zoom range it serves.
package org.osmdroid.tileprovider.tilesource;

public interface ITileSource {
    String name();

    int getMinimumZoomLevel();

    int getMaximumZoomLevel();
}
