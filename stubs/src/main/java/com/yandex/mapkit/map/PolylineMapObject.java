// Stand-in for Yandex MapKit's PolylineMapObject.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;

public class PolylineMapObject {
    private final Polyline mLine;
    PolylineMapObject(Polyline l) { mLine = l; }
    public Polyline getGeometry() { return mLine; }
    /**
     * Stroke colour and z-index are ignored, unlike MapKit.
     */
    public void setStrokeColor(int c) { }
    public void setZIndex(float z) { }
}
