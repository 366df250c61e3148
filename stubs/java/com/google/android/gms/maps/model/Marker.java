// Stand-in for com.google.android.gms.maps.model.Marker of play-services-maps (no Google Play services under Robolectric).
package com.google.android.gms.maps.model;

/**
 * Equality here is identity, unlike the SDK's Marker, which overrides equals and hashCode.
 */
public final class Marker {
    /** The map holding this marker (the stand-in GoogleMap), in place of the SDK's internal delegate. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);

        void showInfoWindow(Marker marker, boolean show);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host host;
    private final MarkerOptions options;
    private boolean visible = true;
    private Object tag;

    /** options is the map's own copy; the map reads the drawing state from it. */
    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng latLng) {
        options.position(latLng);
        host.onMarkerChanged(this);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTitle(String title) {
        options.title(title);
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void setSnippet(String snippet) {
        options.snippet(snippet);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
        host.onMarkerChanged(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            host.showInfoWindow(this, false);
        }
        host.onMarkerChanged(this);
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        host.onMarkerRemoved(this);
    }

    public void showInfoWindow() {
        if (visible) {
            host.showInfoWindow(this, true);
        }
    }

    public void hideInfoWindow() {
        host.showInfoWindow(this, false);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
