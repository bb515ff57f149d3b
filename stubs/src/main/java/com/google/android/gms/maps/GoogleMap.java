// Stand-in for Google Maps' GoogleMap: keeps what is drawn on it and its camera; renders nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;
import java.util.*;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1;

    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraIdleListener { void onCameraIdle(); }

    public final List<Object> objects = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private int mMapType = MAP_TYPE_NORMAL;

    private <T> T add(T o) {
        objects.add(o);
        return o;
    }

    public Marker addMarker(MarkerOptions o) { return add(new Marker(this, o)); }
    public Polyline addPolyline(PolylineOptions o) { return add(new Polyline(o)); }
    public GroundOverlay addGroundOverlay(GroundOverlayOptions o) { return add(new GroundOverlay(o)); }
    /**
     * The camera changes at once and no move or idle listener is ever told, unlike the real map.
     */
    public void moveCamera(CameraUpdate u) { mCamera = new CameraPosition(u.mTarget, u.mZoom); }
    public CameraPosition getCameraPosition() { return mCamera; }
    public void clear() { objects.clear(); }
    public void setMapType(int t) { mMapType = t; }
    public int getMapType() { return mMapType; }
}
