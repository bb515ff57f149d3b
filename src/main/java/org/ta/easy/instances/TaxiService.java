/*
 * One shared TaxiService holds what requests and screens need: BaseActivity fills in the server
 * address, Options reads it, and MapPendingOrder reads the phones and the map setting.
 */
package org.ta.easy.instances;

import java.util.ArrayList;
import java.util.List;

/**
 * The taxi service that the app works for: its server, settings, brand colour and dispatcher
 * phones.
 */
public class TaxiService {

    public enum MapType {
        GOOGLE, YANDEX
    }

    public static class Settings {

        /**
         * Google by default; ChooserMap and MapPendingOrder choose their map by it.
         */
        private MapType mMapType = MapType.GOOGLE;

        public MapType getMapType() {
            return mMapType;
        }

        public void setMapType(MapType mapType) {
            mMapType = mapType;
        }
    }

    private static final TaxiService sInstance = new TaxiService();

    private final Settings mSettings = new Settings();
    /**
     * Starts empty, and getPhones returns this same list, so callers add and read phones through
     * it.
     */
    private final List<String> mPhones = new ArrayList<>();
    private String mServer;
    private boolean mIsOrderEnd;

    public static TaxiService getInstance() {
        return sInstance;
    }

    public Settings getSettings() {
        return mSettings;
    }

    public int getBrandColor() {
        // A fixed ARGB colour that is not read from the settings.
        return 0xFFFFB300;
    }

    public void set_isOrderEnd(boolean isOrderEnd) {
        mIsOrderEnd = isOrderEnd;
    }

    public List<String> getPhones() {
        return mPhones;
    }

    public boolean isPhonesEmpty() {
        return mPhones.isEmpty();
    }

    public String getServer() {
        return mServer;
    }

    public void setServer(String server) {
        mServer = server;
    }
}
