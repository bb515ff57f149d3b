// Stand-in for Yandex MapKit's ImageProvider.
package com.yandex.runtime.image;

import android.graphics.Bitmap;

public class ImageProvider {
    private final Bitmap mBitmap;
    private ImageProvider(Bitmap b) { mBitmap = b; }
    public static ImageProvider fromBitmap(Bitmap b) { return new ImageProvider(b); }
}
