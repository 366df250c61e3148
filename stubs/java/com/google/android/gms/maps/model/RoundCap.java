// Stand-in for com.google.android.gms.maps.model.RoundCap of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {
    }
}
