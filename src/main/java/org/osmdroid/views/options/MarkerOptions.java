/*
 * Builder-style settings for a map marker. When constructed with a MapView, it creates a Marker at
 * once, and each setter both records the value and applies it to that marker. The no-argument
 * constructor leaves the marker null, so the setters only record values and createMarker returns
 * null. Setters return this so calls can be chained, and getters read back the recorded fields.
 */
package org.osmdroid.views.options;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import map.com.txa.maplib.R;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class MarkerOptions {
    /**
     * These defaults are what the getters report until the matching setter is called.
     */
    private float alpha=0.1f;
    private int backgroundColor=Color.BLACK;
    private boolean visible=false;
    private int  iconRID= R.drawable.uav_marker;
    private Drawable drawableIcon=null;
    private float anchorU=0.5f;
    private float anchorV=0.5f;
    private boolean draggable=false;
    private boolean flat=false;
    private Drawable  image;
    private InfoWindow markerWindow=null;
    private GeoPoint geoPoint;
    private float   rotation=0;
    private String title;
    private int textLabelSize=10;

    /**
     * Passing null behaves like the no-argument constructor: neither a Marker nor a Context is
     * created.
     */
    @Deprecated
    public MarkerOptions(MapView mapView) {
        if (mapView!=null){
            marker= new Marker(mapView);
            context=mapView.getContext();
        }
    }

    /**
     * Forwards to the wrapped marker, so it depends on the MapView constructor having created one.
     */
    public void onDetach(MapView mapView) {
        marker.onDetach(mapView);
    }

    /**
     * Delegates with null, leaving this instance as a plain holder of values.
     */
    public MarkerOptions(){
        this(null);
    }

    private Context context;

    private Marker marker;

    public MarkerOptions alpha(float alpha){
        if (marker!=null){
            marker.setAlpha(alpha);
        }
        this.alpha=alpha;
        return this;
    }

    public MarkerOptions textLabelBackgroundColor(int backgroundColor){
        this.backgroundColor=backgroundColor;
        if (marker!=null){
            marker.setTextLabelBackgroundColor(backgroundColor);
        }
        return this;
    }

    /**
     * The drawable is passed to the marker and stored unchanged, including when it is null.
     */
    public MarkerOptions icon(Drawable drawableIcon){
        if (marker!=null){
            marker.setIcon(drawableIcon);
        }

        this.drawableIcon=drawableIcon;
        return this;
    }

    /**
     * The GeoPoint reference is stored as given, so later changes to that object are visible
     * through getGeoPoint.
     */
    public MarkerOptions position(GeoPoint point){
        if (marker!=null){
            marker.setPosition(point);
        }
        this.geoPoint=point;
        return this;
    }

    public MarkerOptions rotation(float rotation){
        if (marker!=null){
            marker.setRotation(rotation);
        }
        this.rotation=rotation;
        return this;
    }

    public float getRotation() {
        return rotation;
    }

    public MarkerOptions anchor(float anchorU,float anchorV){
        if (marker!=null){
            marker.setAnchor(anchorU,anchorV);
        }
        this.anchorU=anchorU;
        this.anchorV=anchorV;
        return this;
    }

    public MarkerOptions draggable(boolean draggable){
        if (marker!=null){
            marker.setDraggable(draggable);
        }
        this.draggable=draggable;
        return this;
    }

    public MarkerOptions flat(boolean flat){
        if (marker!=null){
            marker.setFlat(flat);
        }
        this.flat=flat;
        return this;
    }
    public MarkerOptions image(Drawable drawable){
        if (marker!=null){
            marker.setImage(drawable);
        }
        this.image=drawable;
        return this;
    }
    public MarkerOptions textLabelFontSize(int  fontSize){
        if (marker!=null){
            marker.setTextLabelFontSize(fontSize);
        }
        this.textLabelSize=fontSize;
        return this;
    }
    public MarkerOptions title(String title){
        if (marker!=null){
            marker.setTitle(title);
        }
        this.title=title;
        return this;
    }
    /**
     * Unlike the other setters, this one records the foreground colour in no field and has no
     * getter, so the colour only takes effect when a marker exists.
     */
    public MarkerOptions textLabelForegroundColor(int foregroundColor){
        if (marker!=null){
            marker.setTextLabelForegroundColor(foregroundColor);
        }
        return this;
    }

    /**
     * Returns the same Marker instance that the setters have been changing, not a new one, so
     * repeated calls give the same object.
     */
    public Marker createMarker(){
        return marker;
    }


    public float getAlpha() {
        return alpha;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public Drawable getDrawableIcon() {
        return drawableIcon;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public boolean isVisible() {
        return visible;
    }

    public InfoWindow getMarkerWindow() {
        return markerWindow;
    }

    public String getTitle() {
        return title;
    }
}
