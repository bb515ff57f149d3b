// Stand-in for Google Maps' CameraUpdateFactory, fitting bounds in Web Mercator.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng p, float z) { return new CameraUpdate(p, z); }

    public static CameraUpdate newLatLngBounds(LatLngBounds b, int w, int h, int pad) {
        double x0 = x(b.southwest), x1 = x(b.northeast), y0 = y(b.southwest), y1 = y(b.northeast);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - y0 - y1))));
        // Zoom is capped at 21 and has no lower limit here, while Google Maps keeps zoom between
        // the map's minimum and maximum levels.
        double z = Math.log(Math.min((w - 2 * pad) / (256 * (x1 - x0)),
                (h - 2 * pad) / (256 * (y0 - y1)))) / Math.log(2);
        return new CameraUpdate(new LatLng(lat, (x0 + x1) * 180 - 180), (float) Math.min(z, 21));
    }

    private static double x(LatLng p) { return (p.longitude + 180) / 360; }

    private static double y(LatLng p) {
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.latitude) / 2)) / (2 * Math.PI);
    }
}
