// Stand-in for Google Maps' GroundOverlay.
package com.google.android.gms.maps.model;

public class GroundOverlay {
    private float mWidth;

    public GroundOverlay(GroundOverlayOptions o) { mWidth = o.mWidth; }
    public void setDimensions(float w) { mWidth = w; }
    public float getWidth() { return mWidth; }
    /**
     * Ignored here; the real overlay changes its transparency.
     */
    public void setTransparency(float t) { }
}
