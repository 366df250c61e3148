/*
 * Extends the map clustering manager for transit stops so it keeps the camera within a zoom range
 * and tracks a single selected stop. Marker clicks, map clicks, cluster clicks and camera-idle
 * events all pass through this class. Each of them updates the shared selection field and then
 * pushes it to the renderer before re-clustering. Callers can listen for selection changes, camera
 * idle positions and map clicks. Bike stops get a custom info window that shows the bike count
 * stored on the stop, and refreshInfoWindow redraws it when new data arrives.
 */
package at.ivb.scout.utils;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.ivb.scout.R;
import at.ivb.scout.model.bike.Place;
import at.ivb.scout.model.data.Stop;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.zenvavo.common.util.StopClusterRenderer;

public class BoundedStopClusterManager extends ClusterManager<Stop> implements ClusterManager.OnClusterItemClickListener<Stop>,
        GoogleMap.OnMapClickListener, ClusterManager.OnClusterClickListener<Stop> {

    /**
     * Allowed zoom range; a camera that comes to rest outside it is animated back to the last
     * accepted position.
     */
    private static final float MIN_ZOOM = 10.0f;
    private static final float MAX_ZOOM = 19.5f;
    /**
     * Distance in meters that the camera center may drift from the selected stop before the
     * selection is dropped.
     */
    private static final int DISTANCE_THRESHOLD = 10;
    private static final float CLUSTER_ZOOM_INCREMENT = 1f;
    private static final int ZOOM_DURATION = 300;

    /**
     * Last camera target and zoom that fell inside the allowed range. Set at startup and updated
     * on each in-range idle event.
     */
    private LatLng oldPosition;
    private float oldZoom;

    /**
     * The selected stop, or null. Its selected flag is kept in step with this field by
     * updateCurrentStop.
     */
    private Stop currentStop;

    private GoogleMap map;
    private StopClusterRenderer stopRenderer;

    private OnCameraIdleListenerExtended cameraIdleListener;

    private GoogleMap.OnMapClickListener onMapClickListener;

    /**
     * Marker whose info window was built most recently; refreshInfoWindow uses it to find the stop
     * to update.
     */
    private Marker currentMarker;

    private OnStopSelectionChangedListener onStopSelectionChangedListener;
    private NonHierarchicalDistanceBasedAlgorithm<Stop> alogrithm;

    public BoundedStopClusterManager(Context context, GoogleMap map) {
        super(context, map);
        init(context, map);
    }

    /**
     * Registers this object as the item and cluster click listener, so marker taps reach the
     * selection logic below instead of being handled only by the base class.
     */
    private void init(Context context, GoogleMap map) {
        this.stopRenderer = new StopClusterRenderer(context, this);
        setRenderer(stopRenderer);
        initMap(context, map);
        super.setOnClusterItemClickListener(this);
        super.setOnClusterClickListener(this);

        alogrithm = new NonHierarchicalDistanceBasedAlgorithm<>();
        setAlgorithm(alogrithm);
    }

    /**
     * Does nothing unless an info window is currently open. It stores the new place and bike count
     * on that marker's stop and shows the window again, because the map draws info windows as a
     * fixed image and only rebuilds it on showInfoWindow.
     */
    public void refreshInfoWindow(Place place) {
        if (currentMarker != null && currentMarker.isInfoWindowShown()) {
            Stop oldStop = stopRenderer.getClusterItem(currentMarker);
            oldStop.setPlace(place);
            oldStop.setBikeInfo(Integer.toString(place.getBikes()));
            currentMarker.showInfoWindow();
        }
    }

    private void initMap(Context context, GoogleMap map) {
        this.map = map;
        this.map.setOnMapClickListener(this);
        this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Chooses the text from the stored bike count: an empty string or "0" gives the none
            // message, "1" gives the singular message, and any other value, such as "7", goes into
            // the plural message. Stops without bikes get an empty layout.
            @Override
            public View getInfoWindow(Marker marker) {
                currentMarker = marker;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Stop stop = stopRenderer.getClusterItem(marker);
                if (stop.isBikeStop()) {
                    View v = inflater.inflate(R.layout.view_info_window_bike, null);
                    TextView title = v.findViewById(R.id.info_title);
                    TextView text = v.findViewById(R.id.info_text);

                    title.setText(stop.getName());
                    String bikes = stop.getBikeInfo();
                    switch (bikes) {
                        case "":
                        case "0":
                            text.setText(context.getString(R.string.bike_info_dialog_none));
                            break;
                        case "1":
                            text.setText(context.getString(R.string.bike_info_dialog_one, bikes));
                            break;
                        default:
                            text.setText(context.getString(R.string.bike_info_dialog, bikes));
                            break;
                    }

                    return v;
                } else {
                    return inflater.inflate(R.layout.view_info_window_empty, null);
                }
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        // Seeds the snap-back position with the camera state at construction, so an out-of-range
        // idle event that comes before any valid one still has a target.
        this.oldPosition = this.map.getCameraPosition().target;
        this.oldZoom = map.getCameraPosition().zoom;
    }

    public void setOnCameraIdleListener(OnCameraIdleListenerExtended cameraIdleListener) {
        this.cameraIdleListener = cameraIdleListener;
    }

    /**
     * An out-of-range zoom, for example 9.5 or 20, is reverted without updating the saved position
     * or notifying listeners; an in-range one is saved, forwarded, and then re-clustered by the
     * base class. Whichever branch runs, a selected stop is deselected once the camera center is
     * more than 10 m away from it. Clicking a stop centers the camera on it, so that selection is
     * kept.
     */
    @Override
    public void onCameraIdle() {
        CameraPosition cameraPosition = map.getCameraPosition();

        if (cameraPosition.zoom > MAX_ZOOM || cameraPosition.zoom < MIN_ZOOM) {
            this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(oldPosition, oldZoom), ZOOM_DURATION, new SimpleCancelableCallback());
        } else {
            oldPosition = cameraPosition.target;
            oldZoom = cameraPosition.zoom;
            if (this.cameraIdleListener != null) {
                this.cameraIdleListener.onCameraIdle(cameraPosition);
            }
            super.onCameraIdle();
        }

        if (currentStop != null) {
            if (!isLocationWithinThreshold(cameraPosition.target)) {
                deselectStopAndNotify();
                updateRendererAndCluster();
            }
        }
    }

    /**
     * Expects currentStop to be non-null; the distance result is in meters.
     */
    private boolean isLocationWithinThreshold(LatLng location) {
        float[] distance = new float[1];
        LatLng stopPosition = currentStop.getLocation();
        Location.distanceBetween(location.latitude, location.longitude, stopPosition.latitude, stopPosition.longitude, distance);

        return (distance[0] <= DISTANCE_THRESHOLD);
    }

    /**
     * Always returns true, which consumes the click so the map's default marker handling does not
     * run. A bike stop that has no marker yet is marked selected and re-clustered without
     * notifying the listener. In every other case the selection is toggled, so tapping the
     * selected stop again deselects it, and the listener receives the new state.
     */
    @Override
    public boolean onClusterItemClick(Stop stop) {
        map.animateCamera(CameraUpdateFactory.newLatLng(stop.getPosition()), ZOOM_DURATION, new SimpleCancelableCallback());
        if (stop.isBikeStop()) {
            Marker marker = stopRenderer.getMarker(stop);
            if (marker == null) {
                if (stop.isBikeStop()) {

                    currentStop = stop;
                    currentStop.setSelected(true);
                    stopRenderer.setCurrentItem(currentStop);
                    cluster();
                }
                return true;
            }
            marker.setTag(stop);
        }

        updateCurrentStop(stop);
        updateRendererAndCluster();
        updateOnStopClickListener(stop, stop.isSelected());

        return true;
    }

    /**
     * Compares with equals, so a different Stop instance that is equal to the current one also
     * toggles the selection off.
     */
    private void updateCurrentStop(Stop stop) {
        if (currentStop != null && currentStop.equals(stop)) {
            currentStop.setSelected(false);
            currentStop = null;
        } else {
            currentStop = stop;
            currentStop.setSelected(true);
        }
    }

    /**
     * The renderer must receive the current item before cluster() redraws, or the highlight would
     * show the previous selection.
     */
    private void updateRendererAndCluster() {
        stopRenderer.setCurrentItem(currentStop);
        cluster();
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (this.onMapClickListener != null) {
            this.onMapClickListener.onMapClick(latLng);
        }

        deselectStopAndNotify();
        updateRendererAndCluster();
    }

    /**
     * Zooms in one level on the cluster, capped at the maximum: zoom 15 becomes 16, while 19
     * becomes 20 and is clamped to 19.5. The cap keeps the idle handler from snapping the camera
     * back.
     */
    @Override
    public boolean onClusterClick(Cluster<Stop> cluster) {
        deselectStopAndNotify();
        updateRendererAndCluster();
        CameraPosition position = this.map.getCameraPosition();
        float adjustedZoom = position.zoom + CLUSTER_ZOOM_INCREMENT;

        adjustedZoom = (adjustedZoom > MAX_ZOOM ? MAX_ZOOM : adjustedZoom);

        this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), adjustedZoom), ZOOM_DURATION, new SimpleCancelableCallback());

        return true;
    }

    /**
     * Notifies the listener before toggling, because updateCurrentStop clears currentStop and the
     * stop could no longer be passed afterwards.
     */
    private void deselectStopAndNotify() {
        if (currentStop != null) {
            if (currentStop.isSelected()) {
                updateOnStopClickListener(currentStop, false);
                updateCurrentStop(currentStop);
            }
        }
    }

    private void updateOnStopClickListener(Stop stop, boolean isSelected) {
        if (onStopSelectionChangedListener != null) {
            onStopSelectionChangedListener.onStopSelectionChanged(stop, isSelected);
        }
    }

    public void setOnStopSelectionChangedListener(OnStopSelectionChangedListener onStopSelectionChangedListener) {
        this.onStopSelectionChangedListener = onStopSelectionChangedListener;
    }

    /**
     * Moves to the new position at the current zoom, dropping any selection first.
     */
    public void setCurrentLocationAndMove(LatLng position) {
        if (currentStop != null) {
            deselectStopAndNotify();
            updateRendererAndCluster();
        }
        this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, this.map.getCameraPosition().zoom), ZOOM_DURATION,
                new SimpleCancelableCallback());
    }

    public boolean hasSelectedStop() {
        return currentStop != null && currentStop.isSelected();
    }

    public void deselectStop() {
        if (hasSelectedStop()) {
            deselectStopAndNotify();
            updateRendererAndCluster();
        }
    }

    /**
     * Counts the items held by the clustering algorithm, not the markers currently drawn.
     */
    public boolean hasItems() {
        return alogrithm.getItems() != null && alogrithm.getItems().size() > 0;
    }

    public interface OnStopSelectionChangedListener {
        void onStopSelectionChanged(Stop stop, boolean isSelected);
    }

    public interface OnCameraIdleListenerExtended {
        void onCameraIdle(CameraPosition position);
    }

    /*
     * Provided just so we can call map.animateCamera without unnecessary callback handling
     */
    private class SimpleCancelableCallback implements GoogleMap.CancelableCallback {
        @Override
        public void onFinish() {
        }

        @Override
        public void onCancel() {
        }
    }
}
