// Stand-in for Google Maps' Marker.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap mMap;
    private final MarkerOptions mOptions;

    public Marker(GoogleMap map, MarkerOptions o) { mMap = map; mOptions = o; }
    public LatLng getPosition() { return mOptions.getPosition(); }
    public void remove() { mMap.objects.remove(this); }
}
