// Stand-in for osmdroid's org.osmdroid.views.overlay.ScaleBarOverlay: the scale bar, switched on and off
// as an overlay, aligned to the top or bottom.
package org.osmdroid.views.overlay;

import org.osmdroid.views.MapView;

public class ScaleBarOverlay extends Overlay {
    private boolean alignBottom;

    public ScaleBarOverlay(MapView mapView) {
    }

    public void setAlignBottom(boolean alignBottom) {
        this.alignBottom = alignBottom;
    }

    public void enableScaleBar() {
        setEnabled(true);
    }

    public void disableScaleBar() {
        setEnabled(false);
    }
}
