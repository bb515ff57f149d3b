// Stand-in for Yandex MapKit's MapView: a plain view with a Web-Mercator camera; renders nothing.
package com.yandex.mapkit.mapview;

import android.content.Context;
import com.yandex.mapkit.*;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.*;

public class MapView extends android.view.View {
    private final Map mMap = new Map();

    public MapView(Context c) { this(c, null); }
    public MapView(Context c, android.util.AttributeSet a) {
        super(c, a);
        setBackgroundColor(0xFFE8E4D8);
    }

    public Map getMap() { return mMap; }
    /**
     * onStart and onStop do nothing here, while the real view starts and stops rendering with
     * them.
     */
    public void onStart() { }
    public void onStop() { }

    public ScreenPoint worldToScreen(Point p) {
        double[] v = view();
        return new ScreenPoint((float) (x(p) * v[2] + v[0]), (float) (y(p) * v[2] + v[1]));
    }

    public Point screenToWorld(ScreenPoint s) {
        double[] v = view();
        double x = (s.getX() - v[0]) / v[2], y = (s.getY() - v[1]) / v[2];
        return new Point(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private double x(Point p) { return (p.getLongitude() + 180) / 360; }
    private double y(Point p) {
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.getLatitude()) / 2)) / (2 * Math.PI);
    }

    // screen = world * v[2] + v[0|1]
    private double[] view() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            w = getResources().getDisplayMetrics().widthPixels;
            h = getResources().getDisplayMetrics().heightPixels;
        }
        CameraPosition c = mMap.getCameraPosition();
        double s = 256 * Math.pow(2, c.getZoom());
        return new double[] {w / 2.0 - x(c.getTarget()) * s, h / 2.0 - y(c.getTarget()) * s, s};
    }
}
