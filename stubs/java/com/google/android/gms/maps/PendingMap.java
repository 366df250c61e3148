// Part of the Maps stand-in: what MapFragment and SupportMapFragment share, their MapView and the callbacks asked for before it exists.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

final class PendingMap {
    private MapView mapView;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    /** The fragment's view from now on; the callbacks asked for so far go to it. */
    MapView attach(MapView view) {
        mapView = view;
        for (OnMapReadyCallback callback : pending) {
            mapView.getMapAsync(callback);
        }
        pending.clear();
        return mapView;
    }

    /** Calls back on the main looper once the fragment's view exists. */
    void getMapAsync(OnMapReadyCallback callback) {
        if (mapView != null) {
            mapView.getMapAsync(callback);
        } else {
            pending.add(callback);
        }
    }
}
