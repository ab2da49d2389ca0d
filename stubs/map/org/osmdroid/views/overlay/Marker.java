// Stand-in for osmdroid's org.osmdroid.views.overlay.Marker: keeps a marker's position, icon and look.
package org.osmdroid.views.overlay;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Stores a marker's position, icons, anchor and label styling in fields, and only the position is
 * ever read back.
 */
public class Marker extends OverlayWithIW {
    private GeoPoint position = new GeoPoint(0, 0);
    private Drawable icon;
    private Drawable image;
    private float alpha = 1;
    private float anchorU = 0.5f;
    private float anchorV = 1;
    private float rotation;
    private boolean draggable;
    private boolean flat;
    private int textLabelBackgroundColor;
    private int textLabelForegroundColor;
    private int textLabelFontSize = 24;

    /**
     * Ignores mapView and leaves the icon null, whereas osmdroid's Marker starts with a default
     * icon.
     */
    public Marker(MapView mapView) {
    }

    public GeoPoint getPosition() {
        return position;
    }

    public void setPosition(GeoPoint position) {
        this.position = position;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setTextLabelBackgroundColor(int color) {
        textLabelBackgroundColor = color;
    }

    public void setTextLabelForegroundColor(int color) {
        textLabelForegroundColor = color;
    }

    public void setTextLabelFontSize(int fontSize) {
        textLabelFontSize = fontSize;
    }

    /** Lets go of the drawables, as osmdroid does when the marker leaves the map. */
    public void onDetach(MapView mapView) {
        icon = null;
        image = null;
    }
}
