// Stand-in for com.google.android.gms.maps.model.Cap of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps.model;

public class Cap {
    Cap() {
    }
}
