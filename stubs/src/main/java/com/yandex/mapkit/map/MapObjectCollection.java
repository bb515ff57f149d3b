// Stand-in for Yandex MapKit's MapObjectCollection.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.*;
import java.util.*;

public class MapObjectCollection {
    public final List<Object> objects = new ArrayList<>();
    /**
     * Image and style are dropped; the placemark keeps only its point.
     */
    public PlacemarkMapObject addPlacemark(Point p, com.yandex.runtime.image.ImageProvider i, IconStyle s) {
        return add(new PlacemarkMapObject(p));
    }
    public MapObjectCollection addCollection() { return add(new MapObjectCollection()); }
    public PolylineMapObject addPolyline(Polyline g) { return add(new PolylineMapObject(g)); }
    private <T> T add(T o) { objects.add(o); return o; }
}
