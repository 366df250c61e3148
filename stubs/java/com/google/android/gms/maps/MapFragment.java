// Stand-in for com.google.android.gms.maps.MapFragment of play-services-maps: an android.app.Fragment whose view is the stand-in MapView.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final PendingMap map = new PendingMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.attach(new MapView(inflater.getContext()));
    }

    /** Calls back on the main looper once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        map.getMapAsync(callback);
    }
}
