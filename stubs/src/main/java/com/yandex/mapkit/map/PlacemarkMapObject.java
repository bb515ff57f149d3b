// Stand-in for Yandex MapKit's PlacemarkMapObject.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public class PlacemarkMapObject {
    private final Point mPoint;
    PlacemarkMapObject(Point p) { mPoint = p; }
    public Point getGeometry() { return mPoint; }
    /**
     * Opacity and icon style are ignored, unlike MapKit.
     */
    public void setOpacity(float o) { }
    public void setIconStyle(IconStyle s) { }
}
