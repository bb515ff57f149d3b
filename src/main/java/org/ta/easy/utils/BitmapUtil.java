/*
 * Loads a drawable resource as a bitmap and turns a bitmap into a scaled marker icon.
 */
package org.ta.easy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class BitmapUtil {

    public Bitmap getBitmap(Context context, int drawableId) {
        return BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    /**
     * The bitmap scaled by scale, as a marker icon, or null when there is no bitmap.
     */
    public BitmapDescriptor bitmapSizeByScale(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        // Each side is rounded and kept at one pixel or more: a 1 by 1 bitmap at scale 0.3 rounds
        // to 0 and stays 1 by 1. The true argument asks for filtered scaling.
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true));
    }
}
