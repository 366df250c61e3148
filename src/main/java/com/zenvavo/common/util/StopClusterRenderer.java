/*
 * Draws map markers for Stop clusters managed by a ClusterManager: small clusters become one
 * marker per stop, larger ones a single numbered marker. Each onClustersChanged starts a
 * RenderTask thread that prepares CreateMarkerTask objects off the main thread. A MarkerModifier
 * then replays queued create, remove, select and deselect operations on the main looper in short
 * time slices while that thread waits. Two bimaps link stops and clusters to their markers and
 * back; they serve the click listeners installed in onAdd and the public lookup methods. A cluster
 * set arriving while a render runs is parked and started when that render finishes.
 */
package com.zenvavo.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import at.ivb.scout.R;
import at.ivb.scout.model.data.Stop;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.zenvavo.common.view.AutoResizeTextView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Renderer pro zastávky a bike stanice.
 * Shluky s více než MIN_CLUSTER_SIZE položkami se kreslí jako jedna značka,
 * menší shluky jako jednotlivé zastávky.
 */
public class StopClusterRenderer implements ClusterRenderer<Stop> {

    private final static int MIN_CLUSTER_SIZE = 4;
    /**
     * Stop markers get the higher z-index, so they draw over bike station markers where they
     * overlap.
     */
    private static final float Z_INDEX_BIKE = 1;
    private static final float Z_INDEX_STOP = 2;
    private final Context context;
    private final ClusterManager<Stop> clusterManager;

    private BitmapDescriptor bikeActive;
    private BitmapDescriptor bikeInactiveHasBikes;
    private BitmapDescriptor bikeInactiveNoBikes;
    private BitmapDescriptor stopInactive;
    private BitmapDescriptor stopCurrent;

    /**
     * Created once by createClusterIcon and reused for every cluster icon.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private View view;
    private AutoResizeTextView textView;

    private RenderTask renderTask;

    /**
     * Written by setCurrentItem and read by the next RenderTask to queue icon select and deselect
     * operations.
     */
    private Stop currentSelectedItem;
    private Stop oldItem;

    private String accessibilityPraefixMarker;
    private String accessibilitySuffixCluster;

    /**
     * markers holds the markers kept by the last completed render. clusters is the set that render
     * drew, compared against to skip rebuilding when an equal set arrives.
     */
    private Set<Marker> markers = new HashSet<>();
    private Set<? extends Cluster<Stop>> clusters;

    /**
     * The stop cache lets stops keep their existing marker across renders. markerClusterBiMap maps
     * cluster markers back to clusters for clicks. As BiMaps, each marker maps to at most one key.
     */
    private BiMap<Stop, Marker> stopMarkerCache = HashBiMap.create();
    private BiMap<Marker, Cluster> markerClusterBiMap = HashBiMap.create();

    private ClusterManager.OnClusterClickListener<Stop> clickListener;
    private ClusterManager.OnClusterInfoWindowClickListener<Stop> infoWindowClickListener;
    private ClusterManager.OnClusterItemClickListener<Stop> itemClickListener;
    private ClusterManager.OnClusterItemInfoWindowClickListener<Stop> itemInfoWindowClickListener;

    /**
     * Animation of markers is not supported, the flag is ignored.
     */
    @Override
    public void setAnimation(boolean animate) {
    }

    /**
     * Queues marker operations on the render thread and executes them in queue order on the main
     * thread, where Google Maps markers must be changed.
     */
    private class MarkerModifier {

        private boolean alreadyRemoved = false;
        private boolean hasFinished = false;
        /**
         * Each pair holds an operation and its payload: a CreateMarkerTask for CREATE, a Marker
         * for the others.
         */
        private List<Pair<OPERATION, ?>> operations = new LinkedList<>();

        public void add(CreateMarkerTask task) {
            operations.add(new Pair<>(OPERATION.CREATE, task));
        }

        public void remove(Marker marker) {
            operations.add(new Pair<>(OPERATION.REMOVE, marker));
        }

        public void updateSelected(Marker marker) {
            operations.add(new Pair<>(OPERATION.SELECT, marker));
        }

        public void removeSelected(Marker marker) {
            operations.add(new Pair<>(OPERATION.DESELECT, marker));
        }

        /**
         * Posts a runnable to the main looper and blocks the caller until hasFinished is set. With
         * flush true, once the queue drains, the markers in markersToRemove (those the new render
         * keeps) are taken out of markerCache (the previous markers). REMOVE is then queued for
         * each remaining one, and the queue drains again. Calling this on the main thread would
         * block the looper the runnable needs.
         */
        private synchronized void flushAndWait(Set<Marker> markerCache, Set<Marker> markersToRemove, boolean flush) {

            hasFinished = false;
            alreadyRemoved = false;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    while (performNextTask()) {
                        // Each pass stops after about 25 ms and reposts itself 10 ms later to keep
                        // the UI responsive. Example: with 40 operations of 1 ms each, about 26
                        // run first and the rest after the pause.
                        if (System.currentTimeMillis() - start > 25) {
                            handler.postDelayed(this, 10);
                            return;
                        }
                    }

                    // alreadyRemoved limits the removal step to one pass even though the runnable
                    // re-enters itself.
                    if (flush && !alreadyRemoved) {
                        alreadyRemoved = true;
                        markerCache.removeAll(markersToRemove);
                        for (Marker marker : markerCache) {
                            operations.add(new Pair<>(OPERATION.REMOVE, marker));
                        }
                        // The direct call drains the new removals under the same time-slice rule.
                        // A later repost finds alreadyRemoved set and goes straight to signalling.
                        this.run();
                        return;
                    }
                    // notify wakes the waiting render thread; the wait loop also rechecks
                    // hasFinished after each one-second timeout.
                    synchronized (MarkerModifier.this) {
                        hasFinished = true;
                        MarkerModifier.this.notify();
                    }
                }
            });

            try {
                while (!hasFinished) {
                    wait(1000);
                }
            } catch (Exception ignored) {
            }

        }

        /*
        provádí vždy pouze jeden naplánovaný příkaz
         */
        private boolean performNextTask() {

            if (operations.isEmpty()) {
                return false;
            }

            // Operations run in the order they were queued: selection changes from run(), then
            // creations, then removals appended by flushAndWait.
            Pair<OPERATION, ?> singleOperation = operations.remove(0);

            // A pair with a null part is consumed and ends the pass like an empty queue.
            if (singleOperation == null || singleOperation.first == null || singleOperation.second == null) {
                return false;
            }

            switch (singleOperation.first) {
                case CREATE:
                    ((CreateMarkerTask) singleOperation.second).perform();
                    break;
                case SELECT:
                    updateMarkerIcon((Marker) singleOperation.second, true);
                    break;
                case DESELECT:
                    updateMarkerIcon((Marker) singleOperation.second, false);
                    break;
                case REMOVE:
                    removeMarker((Marker) singleOperation.second);
                    break;
            }
            return true;
        }

        private void updateMarkerIcon(Marker marker, boolean select) {

            // A null tag falls back to the plain stop icons.
            Stop stop = (Stop) marker.getTag();
            BitmapDescriptor selected;
            BitmapDescriptor deselect;

            if (stop != null && stop.isBikeStop()) {
                selected = bikeActive;
                // A bike station whose bike info equals the string "0" gets the no-bikes icon when
                // deselected. Any other value, including null, gets the has-bikes icon.
                if ("0".equals(stop.getBikeInfo())) {
                    deselect = bikeInactiveNoBikes;
                } else {
                    deselect = bikeInactiveHasBikes;
                }
            } else {
                selected = stopCurrent;
                deselect = stopInactive;
            }
            if (select) {
                marker.setIcon(selected);
                marker.showInfoWindow();
            } else {
                marker.setIcon(deselect);
                marker.hideInfoWindow();
            }
        }

        /**
         * Drops the marker from both bimaps before taking it off the map, so lookups and click
         * handlers no longer resolve it.
         */
        private void removeMarker(Marker m) {
            markerClusterBiMap.remove(m);
            stopMarkerCache.inverse().remove(m);
            clusterManager.getMarkerManager().remove(m);
        }

    }

    /**
     * Holds the marker work for one cluster: the constructor builds MarkerOptions on the render
     * thread, and perform adds the markers later on the main thread through MarkerModifier.
     */
    private class CreateMarkerTask {

        private final Cluster<Stop> cluster;
        /**
         * Set of markers the current render keeps; reused and newly added markers both go in, and
         * it becomes the renderer's markers field afterwards.
         */
        private final Set<Marker> allMarkers;
        private boolean isCluster;
        private List<MarkerOptions> markerOptionsList = new LinkedList<>();
        private List<Stop> stops = new LinkedList<>();

        public CreateMarkerTask(Cluster<Stop> c, Set<Marker> m) {
            this.cluster = c;
            this.allMarkers = m;
            prePerform();
        }

        /**
         * Připraví MarkerOptions ještě mimo hlavní vlákno.
         */
        private void prePerform() {
            // Example: a cluster of 4 stops takes this branch and gets four stop markers, while a
            // cluster of 5 gets one cluster marker. Stops already in stopMarkerCache keep their
            // marker and icon; only select and deselect operations change it.
            if (cluster.getSize() <= MIN_CLUSTER_SIZE) {

                isCluster = false;
                for (Stop stop : cluster.getItems()) {
                    Marker marker = stopMarkerCache.get(stop);
                    if (marker == null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(stop.getPosition());
                        onBeforeClusterItemRendered(stop, markerOptions);
                        markerOptionsList.add(markerOptions);
                        stops.add(stop);
                    } else {
                        allMarkers.add(marker);
                    }
                }

            } else {

                isCluster = true;
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(cluster.getPosition());
                onBeforeClusterRendered(cluster, markerOptions);
                markerOptionsList.add(markerOptions);

            }
        }

        /**
         * Poklid a přidat značky
         */
        private void perform() {
            if (isCluster) {
                Marker marker = clusterManager.getClusterMarkerCollection().addMarker(markerOptionsList.get(0));
                // An earlier marker for this cluster is removed from the map and its bimap entry
                // dropped. HashBiMap.put would reject the cluster as an already-bound value.
                if (markerClusterBiMap.inverse().containsKey(cluster)) {
                    Marker previousMarker = markerClusterBiMap.inverse().remove(cluster);
                    clusterManager.getMarkerManager().remove(previousMarker);
                }
                markerClusterBiMap.put(marker, cluster);
                allMarkers.add(marker);
            } else {
                // markerOptionsList and stops were filled in step in prePerform, so index i pairs
                // each options object with its stop.
                for (int i = 0; i < markerOptionsList.size(); i++) {
                    Marker marker = clusterManager.getMarkerCollection().addMarker(markerOptionsList.get(i));
                    stopMarkerCache.put(stops.get(i), marker);
                    allMarkers.add(marker);

                }
            }
        }
    }

    /**
     * One render pass on a background thread. It queues selection updates and skips rebuilding
     * when the cluster set equals the last one drawn. Otherwise it creates markers, removes stale
     * ones, then starts any parked follow-up task.
     */
    private class RenderTask extends Thread {

        final Set<? extends Cluster<Stop>> clusters;
        private boolean isRunning = false;
        private RenderTask furtherTask;

        private RenderTask(Set<? extends Cluster<Stop>> s) {
            this.clusters = s;
        }

        public synchronized void start() {
            // isRunning is set under the renderer's lock, the same lock onClustersChanged holds
            // when it reads the flag to decide whether to park a new task.
            synchronized (StopClusterRenderer.this) {
                isRunning = true;
            }
            super.start();
        }

        public void run() {
            MarkerModifier markerModifier = new MarkerModifier();

            {
                // Selection updates are queued before the cluster check, so both the unchanged and
                // changed paths apply them. A marker exists only if the selected stop is cached.
                Marker currMarker = getMarker(currentSelectedItem);
                if (currMarker != null && currentSelectedItem.isSelected()) {
                    markerModifier.updateSelected(currMarker);
                }
            }

            if (oldItem != null) {
                Marker prevMarker = getMarker(oldItem);
                if (prevMarker != null) {
                    markerModifier.removeSelected(prevMarker);
                }
            }

            // An equal cluster set runs just the queued select and deselect operations, with no
            // creation or removal pass.
            if (clusters.equals(StopClusterRenderer.this.clusters)) {
                markerModifier.flushAndWait(null, null, false);
                finishAndContinueIfNeeded();
                return;
            }

            Set<Marker> markerCache = new HashSet<>();

            for (Cluster<Stop> cluster : clusters) {
                markerModifier.add(new CreateMarkerTask(cluster, markerCache));
            }

            // Stale markers are removed from the map inside this call, before the fields below are
            // swapped.
            markerModifier.flushAndWait(markers, markerCache, true);

            // Fields change only after the main thread has finished, so the next render compares
            // with, and removes from, a completed set.
            markers = markerCache;
            StopClusterRenderer.this.clusters = clusters;

            finishAndContinueIfNeeded();
        }

        private void finishAndContinueIfNeeded() {
            synchronized (StopClusterRenderer.this) {
                // Pokud se během provozu vykreslení shlukování změnilo,
                // aby bylo možné tato nová data ještě vykreslit,
                // znovu vytvoříme pracovní vlákno
                if (furtherTask != null) {
                    // The follow-up starts while the lock is held, so onClustersChanged sees the
                    // new task as running and parks any further set on it.
                    renderTask = furtherTask;
                    renderTask.start();
                }
                isRunning = false;
            }
        }
    }

    private enum OPERATION {REMOVE, CREATE, SELECT, DESELECT}

    /**
     * Konstruktor
     */
    public StopClusterRenderer(Context context, ClusterManager<Stop> clusterManager) {
        this.context = context;
        this.clusterManager = clusterManager;

        Resources resources = context.getResources();
        bikeActive = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike_map_active);
        bikeInactiveHasBikes = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike_map_inactive_has_bikes);
        bikeInactiveNoBikes = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike_map_inactive_no_bikes);
        stopInactive = BitmapDescriptorFactory.fromResource(R.drawable.icon_stop_map);
        stopCurrent = BitmapDescriptorFactory.fromResource(R.drawable.icon_stop_map_current);

        accessibilityPraefixMarker = resources.getString(R.string.accessibility_map_marker_title);
        accessibilitySuffixCluster = resources.getString(R.string.accessibility_map_cluster_title);
    }

    /**
     * Nastaví, jak by se měla zobrazit značka zastávky.
     */
    protected void onBeforeClusterItemRendered(Stop item, MarkerOptions markerOptions) {
        BitmapDescriptor icon = null;
        // Stops default to the upper z-index; bike stations drop to the lower one.
        float zIndex = Z_INDEX_STOP;

        if (item.isBikeStop()) {
            zIndex = Z_INDEX_BIKE;
            if (item.equals(currentSelectedItem)) {
                if ("0".equals(item.getBikeInfo())) {
                    icon = bikeActive;
                } else {
                    icon = bikeActive;
                }
            } else {
                if ("0".equals(item.getBikeInfo())) { //keine bikes mehr
                    icon = bikeInactiveNoBikes;
                } else {
                    icon = bikeInactiveHasBikes;
                }
            }
        } else {
            if (item.equals(currentSelectedItem)) {
                icon = stopCurrent;
            } else {
                icon = stopInactive;
            }
        }

        markerOptions.zIndex(zIndex);
        // Title joins the marker prefix string resource and the stop name with a space.
        markerOptions.title(accessibilityPraefixMarker + " " + item.getName());
        markerOptions.icon(icon);
    }

    /**
     * Nastaví, jak by se mělo vykreslit shlukování.
     */
    protected void onBeforeClusterRendered(Cluster<Stop> cluster, MarkerOptions markerOptions) {
        // Each cluster marker gets a freshly drawn icon showing its size, centred on the cluster
        // position by the 0.5/0.5 anchor.
        BitmapDescriptor descriptor = createClusterIcon(cluster.getSize());
        markerOptions.icon(descriptor)
                .title(cluster.getSize() + " " + accessibilitySuffixCluster)
                .anchor(0.5f, 0.5f);
    }

    @Override
    public void onAdd() {
        // Clicks map markers back to stops or clusters through the bimaps. With no listener set,
        // marker clicks return false and are left unhandled.
        clusterManager.getMarkerCollection().setOnMarkerClickListener(marker -> itemClickListener != null && itemClickListener.onClusterItemClick(stopMarkerCache.inverse().get(marker)));

        clusterManager.getMarkerCollection().setOnInfoWindowClickListener(marker -> {
            if (itemInfoWindowClickListener != null) {
                itemInfoWindowClickListener.onClusterItemInfoWindowClick(stopMarkerCache.inverse().get(marker));
            }
        });

        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(marker -> clickListener != null && clickListener.onClusterClick(markerClusterBiMap.get(marker)));

        clusterManager.getClusterMarkerCollection().setOnInfoWindowClickListener(marker -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onClusterInfoWindowClick(markerClusterBiMap.get(marker));
            }
        });
    }

    @Override
    public void onRemove() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    @Override
    public synchronized void onClustersChanged(Set<? extends Cluster<Stop>> clusters) {
        // While a render is active, the new task replaces any earlier parked one, so intermediate
        // cluster sets are skipped and only the latest is drawn next.
        RenderTask renderTask = new RenderTask(clusters);
        if (this.renderTask == null || !this.renderTask.isRunning) {
            this.renderTask = renderTask;
            this.renderTask.start();
        } else {
            this.renderTask.furtherTask = renderTask;
        }
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<Stop> listener) {
        clickListener = listener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<Stop> listener) {
        infoWindowClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<Stop> listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<Stop> listener) {
        itemInfoWindowClickListener = listener;
    }

    public Marker getMarker(Stop stop) {
        return stopMarkerCache.get(stop);
    }

    public Stop getClusterItem(Marker marker) {
        return stopMarkerCache.inverse().get(marker);
    }

    public Marker getMarker(Cluster<Stop> cluster) {
        return markerClusterBiMap.inverse().get(cluster);
    }

    public Cluster<Stop> getCluster(Marker marker) {
        return markerClusterBiMap.get(marker);
    }

    /**
     * Nastaví stop jako vybraný a zapamatuje si předchozí vybraný stop.
     */
    public void setCurrentItem(Stop item) {
        // Takes effect on the next render, when RenderTask queues select for the new stop and
        // deselect for the previous one.
        oldItem = currentSelectedItem;
        currentSelectedItem = item;
    }

    private BitmapDescriptor createClusterIcon(int clusterSize) {
        // The first call inflates the cluster layout, measures it against the screen size and
        // allocates a bitmap of the measured size. Later calls reuse it, so all cluster icons
        // share one pixel size. The context must be an Activity for the cast to succeed.
        if (bitmap == null) {
            Activity activity = (Activity) context;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            RelativeLayout clusterView = (RelativeLayout) inflater.inflate(R.layout.view_cluster_marker, null);
            textView = clusterView.findViewById(R.id.cluster_size);
            clusterView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            clusterView.measure(metrics.widthPixels, metrics.heightPixels);
            clusterView.layout(0, 0, metrics.widthPixels, metrics.heightPixels);

            bitmap = Bitmap.createBitmap(clusterView.getMeasuredWidth(), clusterView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

            view = clusterView;
        }

        // The size is printed as a plain decimal, e.g. 12 shows as "12".
        textView.setText(String.valueOf(clusterSize));

        view.buildDrawingCache();
        // Each call draws over the same shared bitmap, so each icon gets a copy of it.
        view.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap.copy(bitmap.getConfig(), false));
    }

}
