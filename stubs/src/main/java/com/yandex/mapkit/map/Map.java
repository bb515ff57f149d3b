// Stand-in for Yandex MapKit's Map.
package com.yandex.mapkit.map;

public class Map {
    private final MapObjectCollection mObjects = new MapObjectCollection();
    private CameraPosition mCamera = new CameraPosition(new com.yandex.mapkit.geometry.Point(0, 0), 2, 0, 0);
    public MapObjectCollection getMapObjects() { return mObjects; }
    /**
     * Here move just swaps the camera at once and notifies no camera listeners, unlike MapKit,
     * which tells its camera listeners.
     */
    public void move(CameraPosition c) { mCamera = c; }
    public CameraPosition getCameraPosition() { return mCamera; }
}
