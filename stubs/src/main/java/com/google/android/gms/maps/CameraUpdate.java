// Stand-in for Google Maps' CameraUpdate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Only a target and zoom are kept, while Google Maps camera updates can also scroll, zoom by
 * steps, or set bearing and tilt.
 */
public final class CameraUpdate {
    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng t, float z) { mTarget = t; mZoom = z; }
}
