// Stand-in for Play services' GoogleApiClient: connects at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.*;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public static class Builder {
        private ConnectionCallbacks mCallbacks;

        public Builder(Context c) { }
        /**
         * A later call replaces the earlier callbacks; the real Builder keeps every one added.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks c) { mCallbacks = c; return this; }
        public GoogleApiClient build() { return new GoogleApiClient(mCallbacks); }
    }

    private final ConnectionCallbacks mCallbacks;
    private boolean mConnected;

    GoogleApiClient(ConnectionCallbacks c) { mCallbacks = c; }

    public void connect() {
        if (mConnected) return;
        mConnected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { mCallbacks.onConnected(null); }
        });
    }

    public void disconnect() { mConnected = false; }
}
