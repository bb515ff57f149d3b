// Stand-in for Yandex MapKit's ScreenPoint.
package com.yandex.mapkit;

public class ScreenPoint {
    private final float mX, mY;
    public ScreenPoint(float x, float y) { mX = x; mY = y; }
    public float getX() { return mX; }
    public float getY() { return mY; }
}
