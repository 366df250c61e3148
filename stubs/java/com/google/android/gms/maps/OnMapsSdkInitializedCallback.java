// Stand-in for com.google.android.gms.maps.OnMapsSdkInitializedCallback of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
