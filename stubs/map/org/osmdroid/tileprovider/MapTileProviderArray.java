// Stand-in for osmdroid's org.osmdroid.tileprovider.MapTileProviderArray: a tile provider over a list of
// modules; a subclass picks the module for each tile request.
package org.osmdroid.tileprovider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public abstract class MapTileProviderArray extends MapTileProviderBase {
    protected final List<MapTileModuleProviderBase> mTileProviderList;

    protected MapTileProviderArray(ITileSource tileSource, IRegisterReceiver registerReceiver,
                                   MapTileModuleProviderBase[] tileProviderArray) {
        super(tileSource);
        mTileProviderList = new ArrayList<>(Arrays.asList(tileProviderArray));
    }

    protected abstract MapTileModuleProviderBase findNextAppropriateProvider(MapTileRequestState state);

    protected boolean getProviderExists(MapTileModuleProviderBase provider) {
        return mTileProviderList.contains(provider);
    }

    /** Drops the modules. */
    public void detach() {
        mTileProviderList.clear();
    }
}
