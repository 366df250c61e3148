// Stand-in for com.google.android.gms.maps.SupportMapFragment of play-services-maps: an androidx Fragment whose view is the stand-in MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final PendingMap map = new PendingMap();

    public SupportMapFragment() {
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
