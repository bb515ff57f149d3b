// Stand-in for Yandex MapKit's CameraPosition.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public class CameraPosition {
    private final Point mTarget;
    private final float mZoom;
    /**
     * The last two arguments are dropped; the real class keeps azimuth and tilt.
     */
    public CameraPosition(Point p, float z, float a, float t) { mTarget = p; mZoom = z; }
    public Point getTarget() { return mTarget; }
    public float getZoom() { return mZoom; }
}
