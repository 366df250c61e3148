// Stand-in for com.google.android.gms.maps.model.Gap of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        this.length = length;
    }
}
