// Stand-in for Google Maps' LatLngBounds.
package com.google.android.gms.maps.model;

public class LatLngBounds {
    public final LatLng southwest, northeast;

    public LatLngBounds(LatLng sw, LatLng ne) { southwest = sw; northeast = ne; }

    public static final class Builder {
        private double mS = 90, mW = 180, mN = -90, mE = -180;

        public Builder include(LatLng p) {
            mS = Math.min(mS, p.latitude);
            mN = Math.max(mN, p.latitude);
            mW = Math.min(mW, p.longitude);
            mE = Math.max(mE, p.longitude);
            return this;
        }

        /**
         * With no point included this gives inverted bounds, where the real Builder throws.
         */
        public LatLngBounds build() { return new LatLngBounds(new LatLng(mS, mW), new LatLng(mN, mE)); }
    }
}
