// Stand-in for com.google.android.gms.maps.model.PatternItem of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps.model;

public class PatternItem {
    PatternItem() {
    }
}
