// Stand-in for osmdroid's org.osmdroid.views.overlay.compass.CompassOverlay: the compass rose, switched
// on and off (no orientation sensor is read).
package org.osmdroid.views.overlay.compass;

import android.content.Context;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class CompassOverlay extends Overlay {
    private boolean compassEnabled;

    public CompassOverlay(Context context, MapView mapView) {
    }

    public void enableCompass() {
        compassEnabled = true;
    }

    public void disableCompass() {
        compassEnabled = false;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
