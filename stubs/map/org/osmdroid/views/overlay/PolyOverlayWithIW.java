// Stand-in for osmdroid's org.osmdroid.views.overlay.PolyOverlayWithIW: the points of a line or
// polygon, shown or hidden.
package org.osmdroid.views.overlay;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

public abstract class PolyOverlayWithIW extends OverlayWithIW {
    private List<GeoPoint> points = new ArrayList<>();

    /** Keeps a copy: later changes to the list need another setPoints. */
    public void setPoints(List<GeoPoint> points) {
        this.points = new ArrayList<>(points);
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    public void setVisible(boolean visible) {
        setEnabled(visible);
    }
}
