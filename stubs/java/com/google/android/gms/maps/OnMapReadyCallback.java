// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
