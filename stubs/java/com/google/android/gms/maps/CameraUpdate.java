// Stand-in for com.google.android.gms.maps.CameraUpdate of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a map of the given size; NaN zoom keeps the current one. */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, clamp(Float.isNaN(zoom) ? current.zoom : zoom));
        }
        if (width == 0 || height == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        }
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double fit = Math.min((width - 2.0 * padding) / ((east - west) * Projection.worldSize(0, density)),
                (height - 2.0 * padding) / ((south - north) * Projection.worldSize(0, density)));
        float fitZoom = fit > 0 ? (float) (Math.log(fit) / Math.log(2)) : 2f;
        return CameraPosition.fromLatLngZoom(Projection.latLng((west + east) / 2, (north + south) / 2), clamp(fitZoom));
    }

    /**
     * Zoom is held between 2 and 21 for every map here; the library takes its limits from the map,
     * and its highest zoom varies with map type and place.
     */
    private static float clamp(float zoom) {
        return Math.max(2f, Math.min(21f, zoom));
    }
}
