// Stand-in for osmdroid's org.osmdroid.views.overlay.Polygon: keeps a polygon's points, fill and stroke.
package org.osmdroid.views.overlay;

import android.graphics.Color;

public class Polygon extends PolyOverlayWithIW {
    private int fillColor = Color.TRANSPARENT;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 10;

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }
}
