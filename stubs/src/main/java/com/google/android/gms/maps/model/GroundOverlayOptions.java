// Stand-in for Google Maps' GroundOverlayOptions.
package com.google.android.gms.maps.model;

public class GroundOverlayOptions {
    float mWidth;

    public GroundOverlayOptions image(BitmapDescriptor i) { return this; }
    /**
     * Keeps only the width; the real options also store the location.
     */
    public GroundOverlayOptions position(LatLng p, float w) { mWidth = w; return this; }
    public GroundOverlayOptions zIndex(float z) { return this; }
}
