// Stand-in for Google Maps' BitmapDescriptor.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap b) { mBitmap = b; }
}
