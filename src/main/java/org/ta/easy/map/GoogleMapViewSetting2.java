/*
 * Wraps a context so that it can build a GoogleApiClient for it. setSettingsMap must run first,
 * because the connect and disconnect helpers act only on the client it builds.
 */
package org.ta.easy.map;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * A context on the screen's activity that sets the Google map up and keeps its API client.
 */
public class GoogleMapViewSetting2 extends ContextWrapper {

    private GoogleApiClient mGoogleApiClient;

    public GoogleMapViewSetting2(Context base) {
        super(base);
    }

    /**
     * Builds and connects the API client with these callbacks, and returns the map.
     */
    protected GoogleMap setSettingsMap(GoogleMap googleMap, GoogleApiClient.ConnectionCallbacks callbacks) {
        // Each call builds and connects a fresh client and stores it in mGoogleApiClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(callbacks).build();
        mGoogleApiClient.connect();
        // The map is returned unchanged.
        return googleMap;
    }

    /**
     * Jumps without animation, for example to zoom 16 at the given point.
     */
    protected void setSettingsCamera(GoogleMap googleMap, LatLng latLng, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    protected void setGoogleApiConnect() {
        // The client is null before setSettingsMap, and then both helpers do nothing.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    protected void setGoogleApiDisconnect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }
}
