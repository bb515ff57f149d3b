// Stand-in for Google Maps' MarkerOptions.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng mPosition;

    public MarkerOptions position(LatLng p) { mPosition = p; return this; }
    /**
     * Anchor, icon and visibility are ignored here, unlike the real options.
     */
    public MarkerOptions anchor(float u, float v) { return this; }
    public MarkerOptions icon(BitmapDescriptor i) { return this; }
    public MarkerOptions visible(boolean v) { return this; }
    public LatLng getPosition() { return mPosition; }
}
