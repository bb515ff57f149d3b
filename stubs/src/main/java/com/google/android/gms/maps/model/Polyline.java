// Stand-in for Google Maps' Polyline.
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {
    private final List<LatLng> mPoints;
    private int mColor = 0xFF000000;

    public Polyline(PolylineOptions o) { mPoints = o.mPoints; }
    /**
     * Z-index is ignored here; the real polyline keeps it.
     */
    public void setZIndex(float z) { }
    public void setColor(int c) { mColor = c; }
    public int getColor() { return mColor; }
    public List<LatLng> getPoints() { return mPoints; }
}
