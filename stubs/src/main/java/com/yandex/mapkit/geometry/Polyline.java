// Stand-in for Yandex MapKit's Polyline.
package com.yandex.mapkit.geometry;

import java.util.List;

public class Polyline {
    private final List<Point> mPoints;
    public Polyline(List<Point> p) { mPoints = p; }
    public List<Point> getPoints() { return mPoints; }
}
