// Stand-in for osmdroid's org.osmdroid.views.overlay.OverlayWithIW: an overlay with a title, a
// sub-description and an info window (markers, lines, polygons).
package org.osmdroid.views.overlay;

import org.osmdroid.views.overlay.infowindow.InfoWindow;

public abstract class OverlayWithIW extends Overlay {
    private String title;
    private String subDescription;
    private InfoWindow infoWindow;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public void setInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }
}
