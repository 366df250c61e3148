// Stand-in for com.google.android.gms.maps.GoogleMap of play-services-maps: keeps markers, polylines, camera and listeners; MapView draws them.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final Host host = new Host();
    /** Markers in the order added, each with the map's copy of its options. */
    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final List<Polyline> polylines = new ArrayList<>();
    final int[] padding = new int[4];
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private final List<CancelableCallback> cameraCallbacks = new ArrayList<>();
    private boolean idlePosted;
    private boolean loaded;
    private boolean myLocationEnabled;
    Marker infoWindowMarker;

    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    GoogleMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings(view);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** The camera jumps to its end position; the callback and the idle listener follow on the main looper. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update.apply(camera, view.getWidth(), view.getHeight(), density());
        view.onMapChanged(infoWindowMarker != null);
        // Every queued callback gets onFinish at the next idle post and onCancel is never called
        // here, whereas the library cancels a running animation's callback when another camera
        // move interrupts it.
        if (callback != null) {
            cameraCallbacks.add(callback);
        }
        if (!idlePosted) {
            idlePosted = true;
            handler.post(() -> {
                idlePosted = false;
                List<CancelableCallback> finished = new ArrayList<>(cameraCallbacks);
                cameraCallbacks.clear();
                for (CancelableCallback finishedCallback : finished) {
                    finishedCallback.onFinish();
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    public final Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density(), padding);
    }

    public final Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        // The copy keeps only position, title, snippet, icon, anchor, z-index and alpha; settings
        // such as visibility, rotation, flat and draggable on the given options are dropped,
        // unlike the library.
        MarkerOptions copy = new MarkerOptions().position(options.getPosition()).title(options.getTitle())
                .snippet(options.getSnippet()).icon(options.getIcon()).anchor(options.getAnchorU(), options.getAnchorV())
                .zIndex(options.getZIndex()).alpha(options.getAlpha());
        Marker marker = new Marker(host, copy);
        markers.put(marker, copy);
        view.onMapChanged(false);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        // Only points, colour and width are copied; the library also honours polyline options such
        // as visibility, z-index and geodesic lines.
        Polyline polyline = new Polyline(host, new PolylineOptions().addAll(options.getPoints())
                .color(options.getColor()).width(options.getWidth()));
        polylines.add(polyline);
        view.onMapChanged(false);
        return polyline;
    }

    public final void clear() {
        host.showInfoWindow(infoWindowMarker, false);
        markers.clear();
        polylines.clear();
        view.onMapChanged(false);
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        // the same padding again moves nothing, so it lays nothing out again
        boolean moved = padding[0] != left || padding[1] != top || padding[2] != right || padding[3] != bottom;
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.onMapChanged(moved && infoWindowMarker != null);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** No 3D buildings are drawn here. */
    public final void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * Enabling it only governs the my-location button; no location dot is drawn on this map,
     * unlike the library's my-location layer.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        view.updateMyLocationButton();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The last known location of LocationManager (GPS, then network). */
    @Deprecated
    public final Location getMyLocation() {
        if (!myLocationEnabled) {
            throw new IllegalStateException("MyLocation layer not enabled");
        }
        LocationManager locationManager = view.getContext().getSystemService(LocationManager.class);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** Called once the map view has a size; at once (posted) if it has one already. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded) {
            onLoaded();
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Markers are never dragged here. */
    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    void onLoaded() {
        loaded = true;
        OnMapLoadedCallback callback = onMapLoadedCallback;
        onMapLoadedCallback = null;
        if (callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    /** A tap at view coordinates: info window, else the topmost marker, else the map. */
    void onTap(float x, float y) {
        View infoWindow = view.infoWindow;
        if (infoWindowMarker != null && infoWindow != null && x >= infoWindow.getLeft() && x < infoWindow.getRight()
                && y >= infoWindow.getTop() && y < infoWindow.getBottom()) {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            }
            return;
        }
        Marker hit = view.markerAt(x, y);
        if (hit != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(hit)) {
                animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
                hit.showInfoWindow();
            }
            return;
        }
        host.showInfoWindow(infoWindowMarker, false);
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void onMyLocationButtonClick() {
        if (onMyLocationButtonClickListener == null || !onMyLocationButtonClickListener.onMyLocationButtonClick()) {
            Location location = getMyLocation();
            if (location != null) {
                animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Receives the changes of this map's markers and polylines. */
    private final class Host implements Marker.Host, Polyline.Host {
        @Override
        public void onMarkerChanged(Marker marker) {
            view.onMapChanged(marker == infoWindowMarker);
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            showInfoWindow(marker, false);
            markers.remove(marker);
            view.onMapChanged(false);
        }

        /** Shows the adapter's window, else its contents, else the title and snippet; nothing without any. */
        @Override
        public void showInfoWindow(Marker marker, boolean show) {
            if (!show) {
                if (marker != null && marker == infoWindowMarker) {
                    infoWindowMarker = null;
                    view.setInfoWindow(null);
                }
                return;
            }
            if (!markers.containsKey(marker)) {
                return;
            }
            // When only getInfoContents gives a view, that view becomes the whole window here,
            // while the library wraps contents in its default frame; without an adapter view, a
            // plain white TextView replaces the library's styled title and snippet bubble.
            View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
            if (window == null && infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window == null && marker.getTitle() != null) {
                TextView text = new TextView(view.getContext());
                text.setBackgroundColor(Color.WHITE);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                window = text;
            }
            infoWindowMarker = window == null ? null : marker;
            view.setInfoWindow(window);
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker != null && marker == infoWindowMarker;
        }

        @Override
        public void onPolylineChanged(Polyline polyline, boolean removed) {
            if (removed) {
                polylines.remove(polyline);
            }
            view.onMapChanged(false);
        }
    }
}
