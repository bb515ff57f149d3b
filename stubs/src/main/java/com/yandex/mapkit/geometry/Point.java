// Stand-in for Yandex MapKit's Point.
package com.yandex.mapkit.geometry;

public class Point {
    private final double mLat, mLng;
    public Point(double lat, double lng) { mLat = lat; mLng = lng; }
    public double getLatitude() { return mLat; }
    public double getLongitude() { return mLng; }
}
