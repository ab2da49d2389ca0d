/*
 * Builder for a Polygon overlay. The constructor creates the Polygon right away, and each setter
 * applies its value to it directly and returns this for chaining. createPolygon hands back that
 * same instance, so settings applied after calling it still change the returned polygon.
 */
package org.osmdroid.views.options;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;

public class PolygonOptions {
    private Polygon mPolygon;
    public PolygonOptions(){
        mPolygon=new Polygon ();
    }

    public PolygonOptions strokeWidth(float width){
        mPolygon.setStrokeWidth(width);
        return this;
    }

    public PolygonOptions visible(boolean visible){
        mPolygon.setVisible(visible);
        return this;
    }

    /**
     * The list is handed to the polygon as given.
     */
    public PolygonOptions points(List<GeoPoint> points){
        mPolygon.setPoints(points);
        return this;
    }

    public PolygonOptions fillColor(int color){
        mPolygon.setFillColor(color);
        return this;
    }
    public PolygonOptions strokeColor(int color){
        mPolygon.setStrokeColor(color);
        return this;
    }

    public PolygonOptions subDescription(String description){
        mPolygon.setSubDescription(description);
        return this;
    }

    public Polygon createPolygon(){
        return mPolygon;
    }
}
