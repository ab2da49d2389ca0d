/*
 * Hosts a MapView inside a support-library Fragment and exposes its controller and UI settings to
 * the owning screen. onCreateView builds the map from the inflater's context and caches the
 * controller and its settings object, so all three getters return null until the view has been
 * created.
 */
package org.osmdroid.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.osmdroid.api.IMapController;
import org.osmdroid.api.IUiSetting;

public class MapFragment extends Fragment {


    private MapView mapView;
    private IMapController mapController;
    private IUiSetting uiSetting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new MapView is built on every view creation, and the cached controller and settings
        // are replaced along with it.
        mapView=new MapView (inflater.getContext());
        mapController = mapView.getController();
        uiSetting = mapController.getUiSetting();
        return mapView;
    }

    public IMapController getMapController() {
        return mapController;
    }

    public IUiSetting getUiSetting() {
        return uiSetting;
    }

    public MapView getMapView() {
        return mapView;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }
}
