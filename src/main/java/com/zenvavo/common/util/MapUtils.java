/*
 * Builds Google Maps MarkerOptions from a position, an icon and an anchor point. Every overload
 * funnels into the BitmapDescriptor variant of createMarker, which sets position, anchor and icon
 * on a fresh options object.
 */
package com.zenvavo.common.util;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MapUtils {

    private MapUtils() {
    }

    /**
     * Anchor (0.5, 1) puts the bottom-centre of the icon on the coordinate, so a pin-shaped icon
     * points at the location.
     */
    public static MarkerOptions createBottomMarker(LatLng latLng, int bitmapRes) {
        return createMarker(latLng.latitude, latLng.longitude, bitmapRes, .5f, 1f);
    }

    public static MarkerOptions createBottomMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        return createMarker(latLng.latitude, latLng.longitude, bitmapDescriptor, .5f, 1f);
    }

    /**
     * The drawable resource id is turned into a descriptor through BitmapDescriptorFactory before
     * delegating.
     */
    public static MarkerOptions createMarker(double lat, double lon, int bitmapRes, float anchorU, float anchorV) {
        return createMarker(lat, lon, BitmapDescriptorFactory.fromResource(bitmapRes), anchorU, anchorV);
    }

    public static MarkerOptions createMarker(double lat, double lon, BitmapDescriptor bitmapDescriptor, float anchorU, float anchorV) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new com.google.android.gms.maps.model.LatLng(lat, lon));
        markerOptions.anchor(anchorU, anchorV);
        markerOptions.icon(bitmapDescriptor);
        return markerOptions;
    }

}
