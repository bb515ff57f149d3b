/*
 * Switches a Google map's base layer according to the shared map-type setting.
 */
package org.ta.easy.map;

import com.google.android.gms.maps.GoogleMap;

import org.ta.easy.instances.TaxiService;

/**
 * Sets the Google map's type from the taxi service's settings: no Google tiles under the Yandex
 * map.
 */
public class ChooserMap {

    private final GoogleMap mGoogleMap;
    private final TaxiService.Settings mSettings;

    public ChooserMap(GoogleMap googleMap, TaxiService.Settings settings) {
        mGoogleMap = googleMap;
        mSettings = settings;
    }

    public void chooserMap() {
        // MAP_TYPE_NONE draws no base tiles, so only markers and overlays stay on the Google map.
        mGoogleMap.setMapType(mSettings.getMapType() == TaxiService.MapType.YANDEX ? GoogleMap.MAP_TYPE_NONE : GoogleMap.MAP_TYPE_NORMAL);
    }
}
