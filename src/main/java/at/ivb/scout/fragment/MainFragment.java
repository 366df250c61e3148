/*
 * Shows a map header and a status header above a scrolling list of departures, and loads
 * timetables either for one selected stop or around a map location. Lifecycle order matters:
 * onCreate builds the adapter and RouteManager, onCreateView inflates both headers, onViewCreated
 * starts the MapView, and onMapReady creates the cluster manager. Camera idle, stop selection,
 * search results and reload actions all end in loadDepartures, whose results come back through
 * onResult or onError. A CountDownTimer marks shown data as stale and offers a reload snackbar.
 * Bike stations are fetched through the NextBike web service when enabled and merged into the map
 * clusters next to the transit stops.
 */
package at.ivb.scout.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.activity.MainActivity;
import at.ivb.scout.activity.SearchActivity;
import at.ivb.scout.activity.nextbike.BikeLoginActivity;
import at.ivb.scout.activity.nextbike.BikeMapActivity;
import at.ivb.scout.adapter.DepartureListAdapter;
import at.ivb.scout.databinding.FragmentMainBinding;
import at.ivb.scout.extension.ContextExtensionKt;
import at.ivb.scout.model.bike.Countries;
import at.ivb.scout.model.bike.Place;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.remoting.NextBikeWebService;
import at.ivb.scout.utils.BoundedStopClusterManager;
import at.ivb.scout.utils.Constants;
import at.ivb.scout.utils.Preferences;
import at.ivb.scout.utils.RouteManager;
import at.ivb.scout.view.LoadingView;
import at.ivb.scout.view.RouteFilter;
import at.ivb.scout.view.TouchObservableScrollViewCallbacks;
import at.ivb.scout.webservice.ContentManager;
import at.ivb.scout.webservice.NextBikePreferences;
import at.ivb.scout.webservice.WebserviceCallback;

import com.evernote.android.state.State;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import kotlinx.coroutines.Job;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MainFragment extends Fragment implements TouchObservableScrollViewCallbacks,
        OnMapReadyCallback, OnMapsSdkInitializedCallback, GoogleApiClient.OnConnectionFailedListener, BoundedStopClusterManager.OnCameraIdleListenerExtended,
        GoogleMap.OnMyLocationButtonClickListener,
        BackPressHandler, WebserviceCallback<List<Timetable>>, Callback<Countries> {

    /**
     * Key for the MapView's own nested state bundle, written in onSaveInstanceState and read back
     * in onViewCreated.
     */
    private static final String BUNDLE_MAPVIEW_STATE = "mapViewSavedState";

    /**
     * Key under which the tapped stop is passed in the extras to the bike login screen.
     */
    public static final String BUNDLE_STOP = "key_place";

    //EXTRA
    public static final String EXTRA_LOCATION = "location";
    /**
     * Read both from result intents in onActivityResult and from the hosting activity's launch
     * intent in onMapReady.
     */
    public static final String EXTRA_STOP_ID = "stopId";
    public static final String EXTRA_CURRENT_TIMETABLE = "currentTimetable";
    public static final String EXTRA_LIST_POSITION = "listPosition";
    public static final String EXTRA_STOP_NAME = "stopName";

    // REQUESTS
    public static final int REQUEST_ROUTE_DETAIL = 0;
    /**
     * Both this code and the route detail code run the same branch in onActivityResult; the bike
     * map screen uses the literal 100 instead.
     */
    public static final int REQUEST_SEARCH = 1;

    private IvbApplication application;

    /**
     * Set true in onCreateView and false in onPause, and persisted by the generated state saver;
     * onResponse checks it before replacing bike stations.
     */
    @State
    boolean hasFreshUi;
    private FragmentMainBinding binding;
    private MapView mapView;
    private LatLng currentLocation;
    /**
     * -1 means no request was ever made, 0 means a request is in flight, any other value is the
     * time in ms of the last result; onResume compares it with the timeout.
     */
    private long lastModified = -1L;
    private DepartureListAdapter adapter;
    private TextView errorTitle;
    private TextView errorMessage;
    private View errorView;
    private Button errorReloadButton;
    private LoadingView mapLoadingView;
    private TextView currentStopView;
    /**
     * Pixel paddings of the current stop label; onScrollChanged adds the scroll offset to the
     * bottom one.
     */
    private int paddingStopBottom;
    private int paddingStopTop;
    private View loadingView;
    private RouteManager routemanager;
    private RouteFilter routeFilter;
    private ContentManager contentManager;
    @SuppressWarnings("ConstantConditions")
    private Stop currentStop = null;
    /**
     * Location from a search result that arrived before the cluster manager existed;
     * initClusterManager applies it once and clears it.
     */
    private LatLng selectedLocation = null;
    /**
     * Set by the my-location button so the next camera idle reloads even when the camera moved
     * less than the minimum distance.
     */
    private boolean forceReload = false;
    private CountDownTimer dataInvalidationTimer;
    private Snackbar snackbar;
    /**
     * Location from the fragment arguments; together with moveToPosition it moves the camera once
     * in initClusterManager.
     */
    private LatLng passedLocation;
    private boolean moveToPosition = false;
    private BoundedStopClusterManager clusterManager;
    private RelativeLayout statusHeaderView;
    private RelativeLayout mapHeaderView;
    /**
     * Job of the pending timetable request; cancelled before each new request and when the view is
     * destroyed.
     */
    private Job currentRequest;
    /**
     * Touches whose raw x is at or left of this pixel value are never forwarded to the map in
     * onDownMotionEvent.
     */
    private int drawerThreshold;
    /**
     * When true, the next successful result scrolls the list after a delay, then the flag is
     * cleared.
     */
    private boolean initialLoading;
    private int toolbarHeight;
    private int bottomNavigationHeight;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the latest map renderer; which renderer was chosen is reported to
        // onMapsSdkInitialized.
        MapsInitializer.initialize(requireActivity().getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
        setHasOptionsMenu(true);
        // Resetting to -1 makes the first updateBikeData fetch bike stations no matter how old the
        // last fetch is; onPause does the same.
        Preferences.getInstance(getContext()).setLastBikePoiUpdate(-1L);
        adapter = new DepartureListAdapter(getContext());
        adapter.setFragment(this);
        // RouteManager is registered with EventBus here and unregistered in onDestroy, so it
        // receives events for the whole fragment lifetime, not only while a view exists.
        routemanager = new RouteManager(this, adapter);
        EventBus.getDefault().register(routemanager);
        // Gives currentLocation a value before any map exists, falling back to the default
        // coordinates when no last location is known.
        updateCurrentLocation();
        // A passed location only sets flags here; the camera moves once the cluster manager
        // exists.
        if (getArguments() != null && getArguments().containsKey(EXTRA_LOCATION)) {
            moveToPosition = true;
            passedLocation = getArguments().getParcelable(EXTRA_LOCATION);
        }
        setupDimensionResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the map header inflates against the list, the status header provides
        // routeFilter for RouteManager, and showListLoadingView needs all header views and the map
        // header's layout params.
        binding = FragmentMainBinding.inflate(inflater, container, false);
        View parentView = binding.getRoot();
        application = (IvbApplication) requireContext().getApplicationContext();
        contentManager = ContentManager.getInstance(application);
        initMapHeader(inflater);
        initStatusHeader(inflater);
        routemanager.setRouteFilterView(routeFilter);
        // A new timer is built for each view; startDataInvalidationTimer does nothing before this
        // runs.
        initializeDataInvalidationTimer();
        showListLoadingView();
        // The map header is added first and the status header second, which onDownMotionEvent
        // relies on when it reads header children by index.
        binding.fragmentMainList.addHeaderView(mapHeaderView, null, true);
        binding.fragmentMainList.addHeaderView(statusHeaderView, null, true);
        hasFreshUi = true;
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the request started for this view before the view is torn down.
        cancelCurrentRequest();
        // The map view goes with this view; a recreated view brings its own.
        mapView.onDestroy();
        // Nulling the field lets onDestroy and onSaveInstanceState tell that the view is gone.
        mapView = null;
        Timber.e("OnDestroy");
        binding = null;
    }

    private void initStatusHeader(LayoutInflater inflater) {
        // Inflated without a parent, so the status header only gets layout params when the list
        // adds it as a header.
        statusHeaderView = (RelativeLayout) inflater.inflate(R.layout.main_list_header_status, null);
        routeFilter = statusHeaderView.findViewById(R.id.main_header_routefilter);
        errorView = statusHeaderView.findViewById(R.id.main_header_no_data);
        errorMessage = statusHeaderView.findViewById(R.id.main_error_message);
        errorTitle = statusHeaderView.findViewById(R.id.main_error_title);
        errorReloadButton = statusHeaderView.findViewById(R.id.main_error_reload);
        loadingView = statusHeaderView.findViewById(R.id.main_header_list_loading);
    }

    private void initMapHeader(LayoutInflater inflater) {
        // Inflated against the list without attaching, so its root keeps layout params that
        // setMapHeight and setMapHeightFullscreen later change.
        mapHeaderView = (RelativeLayout) inflater.inflate(R.layout.main_list_header_map, binding.fragmentMainList, false);
        mapView = mapHeaderView.findViewById(R.id.main_header_map_view);
        currentStopView = mapHeaderView.findViewById(R.id.main_header_current_stop);
        mapLoadingView = mapHeaderView.findViewById(R.id.main_header_loading_view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null on first creation; otherwise the nested bundle saved by onSaveInstanceState.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle(BUNDLE_MAPVIEW_STATE) : null;
        // The MapView must receive onCreate before getMapAsync, and this fragment forwards
        // onResume, onPause and onDestroy to it as well.
        mapView.onCreate(mapViewSavedInstanceState);
        binding.fragmentMainList.setAdapter(adapter);
        binding.fragmentMainList.setScrollViewCallbacks(this);
        updateCurrentLocation();
        mapView.getMapAsync(this);
        if (getActivity() != null) {
            // Forces onPrepareOptionsMenu to run again so the favorites item reflects the current
            // RouteManager state.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops any items already in the menu so only the map menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_map, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem allRoutes = menu.findItem(R.id.action_favorite_routes);
        if (allRoutes != null) {
            // The favorites filter item is visible only when favorites exist, and its checked
            // state and icon mirror RouteManager.
            allRoutes.setVisible(routemanager.hasFavorites());
            allRoutes.setChecked(routemanager.isOnlyShowFavorites());
            if (routemanager.isOnlyShowFavorites()) {
                allRoutes.setIcon(R.drawable.icon_action_favorite_filter_on);
            } else {
                allRoutes.setIcon(R.drawable.icon_action_favorite_filter_off);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Toggles the checked state of every selected item before dispatch; for the favorites item
        // the new state is what onOptionShowOnlyFavoritesSelected reads.
        item.setChecked(!item.isChecked());
        switch (item.getItemId()) {
            case R.id.action_favorite_routes:
                onOptionShowOnlyFavoritesSelected(item);
                return true;
            case R.id.action_search:
                // The chosen stop or location comes back in onActivityResult with REQUEST_SEARCH.
                startActivityForResult(SearchActivity.createIntent(getContext()), REQUEST_SEARCH);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void onOptionShowOnlyFavoritesSelected(MenuItem item) {
        if (item.isChecked()) {
            Snackbar.make(binding.fragmentMainList, R.string.main_snackbar_favorites_on, Snackbar.LENGTH_LONG).show();
            item.setIcon(R.drawable.icon_action_favorite_filter_on);
        } else {
            Snackbar.make(binding.fragmentMainList, R.string.main_snackbar_favorites_off, Snackbar.LENGTH_LONG).show();
            item.setIcon(R.drawable.icon_action_favorite_filter_off);
        }
        // RouteManager learns the new filter state after the snackbar and icon have been updated.
        routemanager.onFavoritesOnlyChanged(item.isChecked());
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        dismissSnackbar();
        // Makes the first result after resuming scroll the list down to the departures.
        initialLoading = true;
        // -1 means nothing was ever requested, so nothing reloads. 0 means a request is pending,
        // which always passes the age check. Otherwise it reloads when the last result is at least
        // 60 s old. Example: a result at 1 000 000 ms and a resume at 1 060 000 ms triggers a
        // reload. Departures shown from a younger result get the timer back that onPause
        // cancelled.
        if (lastModified >= 0L && System.currentTimeMillis() >= lastModified + Constants.DATA_VALIDATION_TIMEOUT_MS) {
            binding.fragmentMainList.setSelection(0);
            loadDepartures();
        } else if (lastModified > 0L && !adapter.isEmpty()) {
            startDataInvalidationTimer();
        }
    }

    @Override
    public void onPause() {
        // Resetting to -1 forces a fresh bike station fetch on the next load after returning.
        Preferences.getInstance(getContext()).setLastBikePoiUpdate(-1L);
        mapView.onPause();
        // The stale-data timer must not fire while paused; onResume either restarts it or reloads.
        cancelTimer();
        dismissSnackbar();
        hasFreshUi = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Null when onDestroyView already destroyed the map view.
        if (mapView != null) {
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(routemanager);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without a view there is no map state to keep.
        if (mapView != null) {
            Bundle mapViewSaveState = new Bundle();
            mapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle(BUNDLE_MAPVIEW_STATE, mapViewSaveState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ROUTE_DETAIL:
            case REQUEST_SEARCH:
                // Without a view there is no list to scroll, so the result is dropped.
                if (binding != null) {
                    binding.fragmentMainList.setSelection(0);
                    // The stop becomes currentStop; when the cluster manager does not exist yet,
                    // initClusterManager selects currentStop later.
                    if (data.hasExtra(EXTRA_STOP_ID)) {
                        long stopId = data.getLongExtra(EXTRA_STOP_ID, 0);
                        Stop item = application.getStop(stopId);
                        currentStop = item;
                        if (clusterManager != null) {
                            clusterManager.onClusterItemClick(item);
                        }
                    } else if (data.hasExtra(EXTRA_LOCATION)) {
                        LatLng location = data.getParcelableExtra(EXTRA_LOCATION);
                        if (clusterManager != null) {
                            clusterManager.setCurrentLocationAndMove(location);
                        } else {
                            // Kept until initClusterManager can move the camera to it.
                            selectedLocation = location;
                        }
                    } else if (data.hasExtra(EXTRA_CURRENT_TIMETABLE)) {
                        Timetable timetable = (Timetable) data.getSerializableExtra(EXTRA_CURRENT_TIMETABLE);
                        // Position is -1 when the extra is missing; it is only applied when the
                        // list has child views.
                        int position = data.getIntExtra(EXTRA_LIST_POSITION, -1);

                        if (binding.fragmentMainList.getChildCount() > 0) {
                            binding.fragmentMainList.setSelection(position);
                            routemanager.updateTimeTable(position, timetable);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // 100 is the request code used for the bike map screen in initClusterManager; the
            // returned place refreshes its marker's info window.
            case 100:
                if (clusterManager != null) {
                    clusterManager.refreshInfoWindow((Place) data.getSerializableExtra(BikeMapActivity.EXTRA_PLACE));
                }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Parallax: the map header moves down by half the scroll. Example: scrollY 400 gives a
        // translation of 200, map padding of 200 at top and bottom, and 200 extra bottom padding
        // on the stop label.
        int baseMapHeightOffset = scrollY / 2;
        mapHeaderView.setTranslationY(baseMapHeightOffset);
        mapView.getMapAsync(googleMap -> {
            if (googleMap != null) {
                googleMap.setPadding(0, baseMapHeightOffset, 0, baseMapHeightOffset);
            } else {
                mapView.getMapAsync(map -> map.setPadding(0, baseMapHeightOffset, 0, baseMapHeightOffset));
            }
            currentStopView.setPadding(0, paddingStopTop, 0, paddingStopBottom + baseMapHeightOffset);
        });
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onDownMotionEvent(MotionEvent event) {
        Rect mapRect = new Rect();
        // At the top of the list, the child at index headerCount is the first row after both
        // headers; without it the list is told not to let its parents intercept and nothing is
        // forwarded.
        View mapView = binding.fragmentMainList.getChildAt(binding.fragmentMainList.getHeaderViewsCount());
        if (mapView == null) {
            binding.fragmentMainList.requestDisallowInterceptTouchEvent(true);
            return;
        }
        mapView.getGlobalVisibleRect(mapRect);
        int bottomYThreshold = mapRect.top;
        // With both headers present, the boundary becomes the top of the child just before that
        // row, which is the status header when the list is at its top.
        if (binding.fragmentMainList.getHeaderViewsCount() >= 2) {
            View statusView = binding.fragmentMainList.getChildAt(binding.fragmentMainList.getHeaderViewsCount() - 1);
            Rect statusRect = new Rect();
            statusView.getGlobalVisibleRect(statusRect);
            bottomYThreshold = statusRect.top;
        }
        int touchedX = (int) event.getRawX();
        int touchedY = (int) event.getRawY();

        // Only a touch above the boundary, right of the drawer strip, and while the first list
        // position is showing is passed to the map; any other touch is left to the list.
        if ((touchedY < bottomYThreshold)
                && (touchedX > drawerThreshold)
                && binding.fragmentMainList.getFirstVisiblePosition() == 0) {
            binding.fragmentMainList.requestDisallowInterceptTouchEvent(true);
            // Uses the field, because the local variable of the same name holds a list row.
            this.mapView.onTouchEvent(event);
        } else {
            binding.fragmentMainList.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onMapsSdkInitialized(@Nullable MapsInitializer.Renderer renderer) {
        // Only logs which renderer the maps SDK reports.
        switch (renderer) {
            case LATEST:
                Timber.d("The latest version of the renderer is used.");
                break;
            case LEGACY:
                Timber.d("The legacy version of the renderer is used.");
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.clear();
        googleMap.setBuildingsEnabled(false);

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        googleMap.setOnMyLocationButtonClickListener(this);
        // A stop id in the launch intent selects that stop and centres on it; the extra is then
        // overwritten with 0 so the intent no longer carries this stop's id.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            long stopId = intent.getLongExtra(EXTRA_STOP_ID, -1);
            Stop item = application.getStop(stopId);
            if (item != null) {
                getActivity().getIntent().putExtra(EXTRA_STOP_ID, 0L);
                binding.fragmentMainList.setSelection(0);
                currentStop = item;
                currentLocation = item.getLocation();
            }
        }
        // The camera moves and the first load starts before the cluster manager for this map is
        // built and filled with the transit stops.
        loadDeparturesWithMyLocation(googleMap, currentLocation);
        initClusterManager(googleMap);
        clusterManager.addItems(application.getStops());
    }

    private void initClusterManager(GoogleMap googleMap) {
        clusterManager = new BoundedStopClusterManager(getContext(), googleMap);
        // The cluster manager handles camera idle and marker clicks itself, then reports camera
        // idle back to onCameraIdle through setOnCameraIdleListener below.
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        // Tapping an info window opens the bike login screen from the activity, with the stop in
        // the extras under BUNDLE_STOP, when not logged in; otherwise it opens the bike map with
        // request code 100.
        googleMap.setOnInfoWindowClickListener(marker -> {
            Stop place = (Stop) marker.getTag();
            if (!NextBikePreferences.getInstance(requireContext()).isLoggedIn()) {
                Bundle extras = new Bundle();
                extras.putSerializable(BUNDLE_STOP, place);
                requireActivity().startActivityForResult(BikeLoginActivity.createIntent(getContext(), MainFragment.class, extras), BikeLoginActivity.REQUEST_CODE_LOGIN);
            } else {
                startActivityForResult(BikeMapActivity.createIntent(getContext(), place), 100);
            }
        });
        // Selecting a stop sets currentStop and deselecting clears it; either way the label
        // updates and departures reload for the stop or the location.
        clusterManager.setOnStopSelectionChangedListener((stop, isSelected) -> {
            currentStop = isSelected ? stop : null;
            showCurrentStop();
            loadDepartures();
        });
        clusterManager.setOnCameraIdleListener(this);
        // A pending search location wins over currentStop, and it is cleared so it applies only
        // once; a passed location is applied after both, so its camera move comes last.
        LatLng selectedLocation = this.selectedLocation;
        if (selectedLocation != null) {
            clusterManager.setCurrentLocationAndMove(selectedLocation);
            this.selectedLocation = null;
        } else if (currentStop != null) {
            clusterManager.onClusterItemClick(currentStop);
        }
        if (moveToPosition && passedLocation != null) {
            moveToPosition = false;
            clusterManager.setCurrentLocationAndMove(passedLocation);
        }
    }

    private void setupDimensionResources() {
        paddingStopBottom = getResources().getDimensionPixelSize(R.dimen.main_map_current_stop_bottom);
        paddingStopTop = getResources().getDimensionPixelSize(R.dimen.main_map_current_stop_top);
        // All five values are pixel sizes read from dimension resources, used for the label
        // paddings, the touch boundary and the map heights.
        drawerThreshold = getResources().getDimensionPixelSize(R.dimen.drawer_threshold);
        toolbarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        bottomNavigationHeight = getResources().getDimensionPixelSize(R.dimen.bottom_nav_height);
    }

    private void showCurrentStop() {
        if (currentStop != null) {
            // A bike stop shows no label; it switches the map to fullscreen instead.
            if (currentStop.isBikeStop()) {
                showFullscreenMap();
            } else {
                currentStopView.setText(currentStop.getName());
                currentStopView.setVisibility(View.VISIBLE);
            }
        } else {
            hideCurrentStop();
        }
    }

    private void showFullscreenMap() {
        hideCurrentStop();
        dismissSnackbar();
        // Clears the list, stops the map spinner and cancels the timer before the map takes the
        // whole screen.
        stopUpdates();
        setMapHeightFullscreen();
        binding.fragmentMainList.smoothScrollToPosition(0);
    }

    private void hideCurrentStop() {
        currentStopView.setVisibility(View.GONE);
    }

    @SuppressLint("MissingPermission")
    private void loadDeparturesWithMyLocation(GoogleMap googleMap, LatLng location) {
        // The my-location layer is enabled when either fine or coarse location permission is
        // granted.
        if (ContextExtensionKt.hasFineLocationPermission(requireContext()) || ContextExtensionKt.hasCoarseLocationPermission(requireContext())) {
            googleMap.setMyLocationEnabled(true);
        }
        // A null location falls back to the last known location or the default coordinates, so the
        // camera always has a target.
        if (location != null) {
            currentLocation = location;
        } else {
            updateCurrentLocation();
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, Constants.DEFAULT_ZOOM));
        googleMap.setBuildingsEnabled(false);
        loadDepartures();
    }

    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        MainActivity activity = (MainActivity) getActivity();
        // Without an attached activity there is no location, and updateCurrentLocation falls back
        // to the default coordinates.
        return activity != null ? activity.getLastKnownLocation() : null;
    }

    private void updateCurrentLocation() {
        Location location = getLastKnownLocation();
        if (location == null) {
            currentLocation = Constants.DEFAULT_LATLNG;
        } else {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    private void loadDepartures() {
        // Any earlier request is cancelled before a new one starts.
        cancelCurrentRequest();
        // Bike station data is refreshed on every load, before the bike-stop check.
        updateBikeData();
        // A selected bike stop has no timetable request; the map goes fullscreen instead.
        if (currentStop != null && currentStop.isBikeStop()) {
            showFullscreenMap();
            return;
        }
        mapLoadingView.startLoading();
        // 0 marks a request as in flight, which onResume treats as old enough to reload.
        lastModified = 0L;
        dismissSnackbar();
        // Coming from the error header, the loading header returns and the next result scrolls the
        // list again.
        if (errorView.getVisibility() == View.VISIBLE) {
            showListLoadingView();
            initialLoading = true;
        }
        if (currentStop != null) {
            currentRequest = contentManager.getTimetables(currentStop.getId(), this);
        } else if (currentLocation.latitude < 0 || currentLocation.longitude < 0) {
            currentRequest = contentManager.getTimetables(Constants.FALLBACK_HACK_LATLNG, Constants.MAX_SEARCH_RADIUS, this);
        } else {
            currentRequest = contentManager.getTimetables(currentLocation, Constants.MAX_SEARCH_RADIUS, this);
        }
    }

    private void cancelCurrentRequest() {
        // Passing null cancels the coroutine job without a specific cause.
        if (currentRequest != null) currentRequest.cancel(null);
    }

    @Override
    public void onResult(List<Timetable> result) {
        // Set for empty results too, so the onResume age check counts from any answer.
        lastModified = System.currentTimeMillis();
        if (result == null || result.isEmpty()) {
            handleEmptyResult();
        } else {
            handleResult(result);
        }
    }

    @Override
    public void onError() {
        // Only a failed request offers the retry button.
        showErrorView(getString(R.string.main_error_loading_failed_title), getString(R.string.main_error_loading_failed_message), true);
        stopUpdates();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void handleResult(List<Timetable> result) {
        // RouteManager receives the timetables before the scroll, spinner and timer are updated.
        routemanager.setTimetable(result);
        if (initialLoading) {
            // The delayed scroll is skipped when the view is gone or a bike stop was selected
            // meanwhile; position 3 counts the two header rows.
            binding.fragmentMainList.postDelayed(() -> {
                if (binding != null && (currentStop == null || !currentStop.isBikeStop())) {
                    binding.fragmentMainList.smoothScrollToPosition(3);
                }
            }, Constants.INITIAL_SCROLL_DELAY);
            initialLoading = false;
        }
        mapLoadingView.stopLoading();
        // Each result restarts the stale-data timer from the full timeout.
        startDataInvalidationTimer();
    }

    private void handleEmptyResult() {
        // An empty answer for a bike stop shows the fullscreen map rather than an error.
        if (currentStop != null && currentStop.isBikeStop()) {
            showFullscreenMap();
            return;
        }
        String message;
        if (currentStop != null) {
            // Datenabfrage für aktuelle Zielhaltestelle
            message = getString(R.string.main_error_no_data_message, currentStop.getName());
        } else {
            // Datenabfrage mit aktueller Position/koodinate
            message = getString(R.string.main_error_no_stops_message, Constants.MAX_SEARCH_RADIUS);
        }
        // Empty results offer no retry button, unlike a failed request.
        showErrorView(getString(R.string.main_error_no_data_title), message, false);
        stopUpdates();
    }

    /**
     * Shows the no-favorites error, worded for the selected stop or for the search radius around
     * the location, and stops updates.
     */
    public void showNoFavoriteError() {
        String message;
        if (currentStop != null) {
            // Datenabfrage für aktuelle Zielhaltestelle
            message = getString(R.string.main_error_no_favorites_message_stop);
        } else {
            // Datenabfrage mit aktueller Position/koodinate
            message = getString(R.string.main_error_no_favorites_message, Constants.MAX_SEARCH_RADIUS);
        }
        showErrorView(getString(R.string.main_error_no_favorites_title), message, false);
        stopUpdates();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void stopUpdates() {
        // Clears the list, stops the map spinner and cancels the stale-data timer.
        adapter.clear();
        mapLoadingView.stopLoading();
        cancelTimer();
    }

    private void setMapHeight(boolean setStatusHeight) {
        Rect rect = new Rect();
        Activity activity = (Activity) getContext();
        if (activity == null) return;
        Window win = activity.getWindow();
        // Height and top margin come from the visible window frame. Example: bottom 2000, top 80
        // and bottom navigation 150 give a map height of 1200 - 80 - 150 = 970.
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.bottom;
        int topMargin = rect.top;

        int minMapHeight = (int) (height * 0.60f) - topMargin - bottomNavigationHeight;

        if (setStatusHeight) {
            // Continuing the example with a toolbar of 160: 2000 - 970 - 80 - 320 = 630 pixels
            // minimum for the status, error and loading views.
            int minListHeight = height - minMapHeight - topMargin - (toolbarHeight * 2);

            statusHeaderView.setMinimumHeight(minListHeight);
            errorView.setMinimumHeight(minListHeight);
            loadingView.setMinimumHeight(minListHeight);
        } else {
            // With the route filter shown only the status header minimum is reset; the error and
            // loading views are hidden by showRouteFilter.
            statusHeaderView.setMinimumHeight(0);
        }

        ViewGroup.LayoutParams mapLayoutParams = mapHeaderView.getLayoutParams();
        mapLayoutParams.height = minMapHeight;
        mapHeaderView.setLayoutParams(mapLayoutParams);
    }

    private void setMapHeightFullscreen() {
        Rect rect = new Rect();
        Activity activity = (Activity) getContext();
        if (activity == null) return;
        Window win = activity.getWindow();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.bottom;
        int topMargin = rect.top;

        // Example: bottom 2000, top 80 and toolbar 160 give a 1760-pixel map, with every status
        // minimum height set to 0.
        int bigMapHeight = height - topMargin - toolbarHeight;

        statusHeaderView.setMinimumHeight(0);
        errorView.setMinimumHeight(0);
        loadingView.setMinimumHeight(0);

        ViewGroup.LayoutParams mapLayoutParams = mapHeaderView.getLayoutParams();
        mapLayoutParams.height = bigMapHeight;
        mapHeaderView.setLayoutParams(mapLayoutParams);
    }

    @Override
    public void onCameraIdle(CameraPosition cameraPosition) {
        LatLng latLng = cameraPosition.target;
        float[] distanceBetween = new float[3];
        // The first array entry holds the distance in metres between the last load point and the
        // camera target.
        Location.distanceBetween(currentLocation.latitude, currentLocation.longitude, latLng.latitude, latLng.longitude, distanceBetween);
        // currentLocation only moves when the threshold is passed, so short pans add up against
        // the last load point; with a stop selected the location updates but nothing reloads.
        if (forceReload || distanceBetween[0] > Constants.LOCATION_MIN_DISTANCE) {
            forceReload = false;
            currentLocation = latLng;
            if (currentStop == null) loadDepartures();
        }
    }

    /**
     * Shows the route filter in the status header and resizes the map without a minimum status
     * height.
     */
    public void showRouteFilter() {
        routeFilter.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        setMapHeight(false);
    }

    private void showErrorView(String title, String message, boolean showRetryButton) {
        routeFilter.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        setMapHeight(true);
        errorTitle.setText(title);
        errorMessage.setText(message);
        if (showRetryButton) {
            errorReloadButton.setVisibility(View.VISIBLE);
            // The retry button starts a fresh load each time it is tapped.
            errorReloadButton.setOnClickListener(view -> loadDepartures());
        } else {
            errorReloadButton.setVisibility(View.GONE);
        }
    }

    private void showListLoadingView() {
        routeFilter.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        setMapHeight(true);
    }

    private void startDataInvalidationTimer() {
        // Only an existing timer is restarted; cancel then start resets the full timeout.
        if (dataInvalidationTimer != null) {
            dataInvalidationTimer.cancel();
            dataInvalidationTimer.start();
        }
    }

    private void cancelTimer() {
        if (dataInvalidationTimer != null) {
            dataInvalidationTimer.cancel();
        }
    }

    private void initializeDataInvalidationTimer() {
        // The tick interval equals the total time, so onTick does nothing and only onFinish
        // matters.
        dataInvalidationTimer = new CountDownTimer(Constants.DATA_VALIDATION_TIMEOUT_MS, Constants.DATA_VALIDATION_TIMEOUT_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // No snackbar is shown once the view is gone.
                if (binding != null) {
                    snackbar = Snackbar.make(binding.fragmentMainList, R.string.main_data_invalidation_timeout_message, Snackbar.LENGTH_INDEFINITE);
                    snackbar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            // Swiping the stale-data snackbar away restarts the timer so the
                            // warning returns after another timeout; dismissSnackbar does not
                            // restart it.
                            if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE) {
                                startDataInvalidationTimer();
                            }
                        }
                    }).setAction(R.string.main_snackbar_action_reload, view -> {
                        // The reload action scrolls to the top and sets initialLoading so the new
                        // result scrolls down again.
                        binding.fragmentMainList.setSelection(0);
                        initialLoading = true;
                        loadDepartures();
                    }).setActionTextColor(Color.WHITE).show();
                }
            }
        };
    }

    private void dismissSnackbar() {
        // Only a snackbar still on screen is dismissed.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public boolean handleBackPressed() {
        // A selected stop is deselected and the back press is consumed; otherwise false lets the
        // host handle it.
        if (clusterManager != null && clusterManager.hasSelectedStop()) {
            clusterManager.deselectStop();
            return true;
        }
        return false;
    }

    @Override
    public boolean menuButtonIsBack() {
        return false;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Forces the camera idle after this move to reload departures even when the move is short.
        forceReload = true;
        mapView.getMapAsync(googleMap -> {
            if (googleMap != null) {
                Location myLocation = googleMap.getMyLocation();
                if (myLocation != null) {
                    LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                    float zoom = googleMap.getCameraPosition().zoom;
                    // The zoom never goes below the default zoom when centring on the user's
                    // location.
                    if (zoom < Constants.DEFAULT_ZOOM) {
                        zoom = Constants.DEFAULT_ZOOM;
                    }
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                } else {
                    // Without a location fix the snackbar stays until dismissed; its action does
                    // nothing.
                    Snackbar.make(binding.fragmentMainList, R.string.error_inactive_location, Snackbar.LENGTH_INDEFINITE).setAction(R.string.main_snackbar_action_reload, (v)->{ }).setActionTextColor(Color.WHITE).show();
                }
            }
        });
        // Returning true consumes the click, so the map's default camera move does not happen.
        return true;
    }

    public void forceCluster() {
        // Refreshes or clears bike stations in the clusters without reloading departures.
        updateBikeData();
    }

    private void updateBikeData() {
        Preferences prefs = Preferences.getInstance(getContext());
        // With bike stations turned off, a filled cluster manager is rebuilt from the transit
        // stops alone, and nothing is fetched.
        if (!prefs.showCityBikePois()) {
            if (clusterManager != null && clusterManager.hasItems()) {
                clusterManager.clearItems();
                IvbApplication application = (IvbApplication) requireActivity().getApplication();
                clusterManager.addItems(application.getStops());
                clusterManager.cluster();
            }
            return;
        }
        // Fetches when the timestamp is reset to -1 or older than the update interval; the answer
        // arrives in onResponse or onFailure.
        if (prefs.getLastBikePoiUpdate() < 0 || System.currentTimeMillis() - prefs.getLastBikePoiUpdate() > Constants.BIKE_UPDATE_INTERVAL) {
            NextBikeWebService.getBikeWebService().getCountries().enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<Countries> call, Response<Countries> response) {
        // Unsuccessful answers and answers that arrive without an activity, or while it finishes,
        // are ignored.
        if (!response.isSuccessful() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Countries countries = response.body();
        if (countries == null) {
            return;
        }
        List<Stop> stops = countries.getStops();
        // An empty station list keeps the current clusters, and so does a non-fresh UI with a bike
        // stop selected.
        if (stops.isEmpty()) return;
        if (!hasFreshUi && currentStop != null && currentStop.isBikeStop()) return;
        application.setBikeStops(stops);
        // The timestamp is only stored after a usable answer; the clusters are then rebuilt with
        // bike stations first and transit stops after.
        Preferences.getInstance(getContext()).setLastBikePoiUpdate(System.currentTimeMillis());
        clusterManager.clearItems();
        clusterManager.addItems(stops);
        clusterManager.addItems(application.getStops());
        clusterManager.cluster();
    }

    @Override
    public void onFailure(Call<Countries> call, Throwable t) {
        // Failures are only logged and the timestamp is unchanged, so the next updateBikeData
        // tries again.
        Timber.d(t, "NEXTBIKE Loading nextbike failed…");
    }
}
