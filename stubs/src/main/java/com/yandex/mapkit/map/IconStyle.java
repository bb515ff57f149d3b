// Stand-in for Yandex MapKit's IconStyle.
package com.yandex.mapkit.map;

public class IconStyle {
    /**
     * Both setters ignore their values, unlike the real style.
     */
    public IconStyle setScale(Float s) { return this; }
    public IconStyle setAnchor(android.graphics.PointF a) { return this; }
}
