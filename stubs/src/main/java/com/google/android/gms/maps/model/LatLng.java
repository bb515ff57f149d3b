// Stand-in for Google Maps' LatLng.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; the real LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double lat, double lng) { latitude = lat; longitude = lng; }
}
