/*
 * Toggles map UI features (scale bar, compass, built-in zoom buttons and multi-touch) for one
 * MapView. The constructor creates the compass and scale-bar overlays once. Each matching setter
 * adds its overlay to the map's overlay manager on first use, then switches it on or off and
 * requests a redraw. Zoom and multi-touch settings are forwarded to the MapView and mirrored in
 * local flags, which their getters report.
 */
package org.osmdroid.views;

import android.content.Context;

import org.osmdroid.api.IUiSetting;
import org.osmdroid.views.overlay.OverlayManager;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;

public class UiSetting implements IUiSetting {
    private Context mContext;
    private MapView mMapView;
    private OverlayManager mOverlayManager;
    private CompassOverlay mCompassOverlay;
    private ScaleBarOverlay mScaleBarOverlay;

    private boolean isZoomControllerEnable=false;
    private boolean isMultiTouchEnable=false;


    public UiSetting(MapView mapView){
        mContext=mapView.getContext();
        mOverlayManager=mapView.getOverlayManager();
        mCompassOverlay=new CompassOverlay(mContext,mapView);
        mScaleBarOverlay=new ScaleBarOverlay (mapView);
        mScaleBarOverlay.setAlignBottom(true);
        mMapView=mapView;
    }



    @Override
    public void setScaleBarEnable(boolean b) {
        // The contains check keeps repeated calls from adding the same overlay to the manager a
        // second time.
        if (!mOverlayManager.contains(mScaleBarOverlay)){
            mOverlayManager.add(mScaleBarOverlay);
        }
        if (b){
            mScaleBarOverlay.enableScaleBar();
        }else{
            mScaleBarOverlay.disableScaleBar();
        }
        // postInvalidate schedules a redraw so the change shows without waiting for another map
        // event.
        mMapView.postInvalidate();
    }

    @Override
    public void setCompassEnable(boolean b) {
        if (!mOverlayManager.contains(mCompassOverlay)){
            mOverlayManager.add(mCompassOverlay);
        }
        if (b){
            mCompassOverlay.enableCompass ();
        }else{
            mCompassOverlay.disableCompass ();
        }
        mMapView.postInvalidate();
    }

    @Override
    public void setZoomControlEnable(boolean b) {
        mMapView.setBuiltInZoomControls(b);
        isZoomControllerEnable=b;
    }

    @Override
    public void setMultiTouchControls(boolean b) {
        mMapView.setMultiTouchControls(b);
        isMultiTouchEnable=b;
    }

    @Override
    public boolean isScaleBarEnable() {
        // Reads the overlay's own state, so this gives an answer even before setScaleBarEnable has
        // added the overlay to the map.
        return mScaleBarOverlay.isEnabled();
    }

    @Override
    public boolean isCompassEnable() {
        return mCompassOverlay.isCompassEnabled();
    }

    @Override
    public boolean isZoomControlEnable() {
        return isZoomControllerEnable;
    }

    @Override
    public boolean isMultiTouchControls() {
        return isMultiTouchEnable;
    }




}
