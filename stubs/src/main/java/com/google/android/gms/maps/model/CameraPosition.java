// Stand-in for Google Maps' CameraPosition.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * No tilt or bearing is kept, unlike the real class.
     */
    public CameraPosition(LatLng t, float z) { target = t; zoom = z; }
}
