// Stand-in for com.google.android.gms.maps.model.Polyline of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    /** The map holding this polyline (the stand-in GoogleMap), in place of the SDK's internal delegate. */
    public interface Host {
        void onPolylineChanged(Polyline polyline, boolean removed);
    }

    private final Host host;
    private final PolylineOptions options;
    private boolean visible = true;

    public Polyline(Host host, PolylineOptions options) {
        this.host = host;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.onPolylineChanged(this, false);
    }

    public void remove() {
        host.onPolylineChanged(this, true);
    }
}
