// Stand-in for osmdroid's org.osmdroid.views.overlay.Polyline: keeps a line's points, colour and width.
package org.osmdroid.views.overlay;

import android.graphics.Color;

public class Polyline extends PolyOverlayWithIW {
    private int color = Color.BLACK;
    private float width = 10;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
