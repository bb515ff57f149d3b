// Stand-in for Google Maps' PolylineOptions.
package com.google.android.gms.maps.model;

import java.util.*;

public class PolylineOptions {
    final List<LatLng> mPoints = new ArrayList<>();

    public PolylineOptions add(LatLng p) { mPoints.add(p); return this; }
}
