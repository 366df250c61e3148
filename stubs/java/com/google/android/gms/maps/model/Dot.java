// Stand-in for com.google.android.gms.maps.model.Dot of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
    }
}
