/*
 * Builder for a Polyline overlay that keeps no settings of its own. The constructor creates the
 * Polyline, each setter writes through to it and returns this, and createPolyline returns that
 * same instance, so every call affects one shared line.
 */
package org.osmdroid.views.options;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polyline;

public class PolylineOptions{
    private Polyline mPolyline;
    /**
     * Because the Polyline exists from construction, the setters can be called in any order, and
     * none of them needs a MapView.
     */
    public PolylineOptions(){
        mPolyline= new Polyline ();
    }

    public PolylineOptions color(int color){
        mPolyline.setColor(color);
        return this;
    }

    public PolylineOptions points(List<GeoPoint> points){
        mPolyline.setPoints(points);
        return this;
    }

    public PolylineOptions visible(boolean visible){
        mPolyline.setVisible(visible);
        return this;
    }

    public PolylineOptions width(float width){
        mPolyline.setWidth(width);
        return this;
    }

    public PolylineOptions subDescription(String description){
        mPolyline.setSubDescription(description);
        return this;
    }

    public PolylineOptions title(String title){
        mPolyline.setTitle(title);
        return this;
    }

    public Polyline createPolyline(){
        return mPolyline;
    }
}
