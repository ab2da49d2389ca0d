// Stand-in for osmdroid's org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants: the
// tile cache's folder and size limits (in MB).
package org.osmdroid.tileprovider.constants;

import java.io.File;

/**
 * Sizes are only stored; nothing trims the cache, unlike osmdroid, which does.
 */
public class OpenStreetMapTileProviderConstants {
    private static String cachePath = new File(System.getProperty("java.io.tmpdir"), "osmdroid/tiles").getPath();
    private static long maxCacheSizeMb = 600L;
    private static long trimCacheSizeMb = 500L;

    public static void setCacheSizes(long maxCacheSizeMb, long trimCacheSizeMb) {
        OpenStreetMapTileProviderConstants.maxCacheSizeMb = maxCacheSizeMb;
        OpenStreetMapTileProviderConstants.trimCacheSizeMb = trimCacheSizeMb;
    }

    public static void setCachePath(String path) {
        cachePath = path;
    }

    public static String getCachePath() {
        return cachePath;
    }
}
