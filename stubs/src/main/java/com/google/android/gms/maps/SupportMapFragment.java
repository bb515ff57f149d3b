// Stand-in for Google Maps' SupportMapFragment: a grey view holding a GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.*;

/**
 * Extends the framework Fragment, whereas the real class extends the support library's Fragment.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        View v = new View(getActivity());
        v.setBackgroundColor(0xFFE0E0E0);
        return v;
    }

    // Answers once the map's view is laid out.
    public void getMapAsync(final OnMapReadyCallback callback) {
        getView().post(new Runnable() {
            public void run() { callback.onMapReady(mMap); }
        });
    }
}
