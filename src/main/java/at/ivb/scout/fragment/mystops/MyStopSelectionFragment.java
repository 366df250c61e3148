/*
 * Lets the user pick a stop and its routes, then reports the choice to the host activity. There
 * are three entry points: buttons for the three stops nearest a start location, a map with one
 * marker per known stop, and a search screen opened for a result. Every path ends in
 * showRouteFilterDialog. When the user confirms there, the stop and chosen routes go either to the
 * widget-configuration activity or to the stop-selection activity, depending on which one hosts
 * the fragment. The start location comes from the arguments, with a default when none was passed.
 * distanceList, sorted by distance, feeds both the buttons and the search screen.
 */
package at.ivb.scout.fragment.mystops;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.activity.MyStopSearchActivity;
import at.ivb.scout.activity.MyStopSelectionActivity;
import at.ivb.scout.activity.widget.ConfigureWidgetActivity;
import at.ivb.scout.databinding.FragmentMyStopSelectionBinding;
import at.ivb.scout.fragment.RouteFilterDialog;
import at.ivb.scout.model.MyStop;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.utils.Constants;
import at.ivb.scout.utils.Preferences;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.common.collect.Iterables;
import com.zenvavo.common.util.MapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class MyStopSelectionFragment extends Fragment implements OnMapsSdkInitializedCallback {

    /**
     * Absent from the arguments when newInstance got a null position, which makes onCreate use the
     * default location.
     */
    private static final String EXTRA_LATLNG = "latlng";
    private List<Stop> stops;
    private FragmentMyStopSelectionBinding binding;
    private LatLng location;
    private int colorInactive;
    private int textColorInactive;
    /**
     * Each stop paired with its distance in meters from location; sorted nearest first by
     * initButtons.
     */
    private List<Pair<Stop, Float>> distanceList;
    private List<Marker> markers = new ArrayList<>();
    /**
     * Marker icon, created lazily once the map is ready and reused for every marker.
     */
    private BitmapDescriptor active;

    public static MyStopSelectionFragment newInstance(LatLng latLng) {
        Bundle args = new Bundle();
        if (latLng != null) {
            args.putParcelable(EXTRA_LATLNG, latLng);
        }

        MyStopSelectionFragment fragment = new MyStopSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the latest map renderer; onMapsSdkInitialized only logs which renderer was
        // actually granted.
        MapsInitializer.initialize(requireActivity().getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
        setHasOptionsMenu(true);

        if (getArguments().containsKey(EXTRA_LATLNG)) {
            location = getArguments().getParcelable(EXTRA_LATLNG);
        } else {
            location = Constants.DEFAULT_LATLNG;
        }
        // Works on a copy of the application's stop list rather than the list itself.
        stops = new ArrayList<>(((IvbApplication) getActivity().getApplication()).getStops());
        colorInactive = ContextCompat.getColor(getContext(), R.color.button_inactive);
        textColorInactive = ContextCompat.getColor(getContext(), R.color.grey_dark);
    }

    private void initButtons() {
        // Recomputed and re-sorted each time the view is created. For example, distances 120, 40
        // and 300 sort to 40, 120, 300, so the first button gets the 40 m stop.
        distanceList = calculateDistanceList(location);
        Collections.sort(distanceList, (left, right) -> left.second.compareTo(right.second));

        // Set stop data
        setButtonData(0, distanceList.get(0));
        // Needs at least three stops; the three nearest fill the three buttons in order.
        setButtonData(1, distanceList.get(1));
        setButtonData(2, distanceList.get(2));
    }

    private List<Pair<Stop, Float>> calculateDistanceList(final LatLng location) {
        List<Pair<Stop, Float>> result = new ArrayList<>();
        // One buffer is reused for every stop; distanceBetween writes the meters into element 0,
        // and the Pair holds its own boxed copy.
        float[] buffer = new float[1];
        for (Stop stop : stops) {
            LatLng stopLocation = stop.getLocation();
            Location.distanceBetween(location.latitude, location.longitude, stopLocation.latitude, stopLocation.longitude, buffer);

            Pair<Stop, Float> pair = new Pair<>(stop, buffer[0]);
            result.add(pair);
        }
        return result;
    }

    private void setButtonData(int indexButtonList, Pair<Stop, Float> stop) {
        String name = stop.first.getName().toUpperCase(Locale.getDefault());
        Button button = getButtonByIndex(indexButtonList);
        // The tag carries the Stop, which the place click methods read back when the button is
        // tapped.
        button.setTag(stop.first);
        button.setText(name);
        button.setVisibility(View.VISIBLE);
    }

    private Button getButtonByIndex(int index) {
        switch (index) {
            case 0:
                return binding.fragmentStopSelectionStop1;
            case 1:
                return binding.fragmentStopSelectionStop2;
            // Any index other than 0 or 1 maps to the third button.
            default:
                return binding.fragmentStopSelectionStop3;
        }
    }

    private void tintButton(Button... buttons) {
        for (Button button : buttons) {
            // Applies the inactive background tint and text color to all four buttons when the
            // view is created.
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(colorInactive));
            button.setTextColor(textColorInactive);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMyStopSelectionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tintButton(binding.fragmentStopSelectionStop1, binding.fragmentStopSelectionStop2, binding.fragmentStopSelectionStop3,
                binding.fragmentStopSelectionPlaceSelect);
        setupClickListeners();

        // A MapView needs every lifecycle call forwarded by hand, starting with onCreate here and
        // continuing in the overrides below.
        binding.fragmentStopSelectionMap.onCreate(savedInstanceState);
        // The callback runs once the map is ready, which may be after initButtons below has
        // already filled the buttons.
        binding.fragmentStopSelectionMap.getMapAsync(googleMap -> {

            if (active == null) {
                active = BitmapDescriptorFactory.fromResource(R.drawable.icon_stop_map);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, Constants.MY_STOP_ZOOM_LEVEL));
            googleMap.setBuildingsEnabled(false);

            UiSettings settings = googleMap.getUiSettings();
            // The my-location layer may only be enabled when location permission is held; without
            // it the map simply shows no position.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
                settings.setMyLocationButtonEnabled(true);
            }

            settings.setZoomControlsEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setScrollGesturesEnabled(true);
            settings.setCompassEnabled(false);
            settings.setMapToolbarEnabled(false);
            settings.setIndoorLevelPickerEnabled(false);
            settings.setTiltGesturesEnabled(false);
            settings.setZoomGesturesEnabled(true);

            googleMap.setOnMyLocationButtonClickListener(() -> {
                // Moves back to the fragment's start location, not the device's live position, and
                // returning true suppresses the map's default move.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, Constants.MY_STOP_ZOOM_LEVEL), Constants.MOVE_DURATION_IN_MS, null);
                return true;
            });

            updateMarkers(googleMap);

            googleMap.setOnMarkerClickListener(marker -> {
                Stop stop = (Stop) marker.getTag();
                // Returning true below consumes the tap, so the map skips its default marker
                // handling and only this camera move and the dialog happen.
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(stop.getPosition()), Constants.MOVE_DURATION_IN_MS, null);
                showRouteFilterDialog(stop);
                return true;
            });
        });

        initButtons();
    }

    private void updateMarkers(GoogleMap googleMap) {
        // The first call creates one marker per stop, tagged with that stop; later calls only
        // reset the icon of the markers already held.
        if (markers.isEmpty()) {
            for (Stop stop : stops) {
                Marker marker = googleMap.addMarker(MapUtils.createBottomMarker(stop.getLocation(), active));
                marker.setTag(stop);
                markers.add(marker);
            }
        } else {
            for (Marker marker : markers) {
                marker.setIcon(active);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem reorderItem = menu.findItem(R.id.menu_my_stops_reorder);
        MenuItem lockItem = menu.findItem(R.id.menu_my_stops_lock);
        // These items belong to the host's menu and may be absent, hence the null checks; both are
        // hidden while selecting.
        if (reorderItem != null) {
            reorderItem.setVisible(false);
        }
        if (lockItem != null) {
            lockItem.setVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before binding is cleared, because it can only be reached through
        // binding.
        binding.fragmentStopSelectionMap.onDestroy();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.fragmentStopSelectionMap.onResume();
    }

    @Override
    public void onPause() {
        binding.fragmentStopSelectionMap.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.fragmentStopSelectionMap.onStart();
    }

    @Override
    public void onStop() {
        binding.fragmentStopSelectionMap.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        binding.fragmentStopSelectionMap.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void place1Click() {
        showRouteFilterDialog((Stop) binding.fragmentStopSelectionStop1.getTag());
    }

    public void place2Click() {
        showRouteFilterDialog((Stop) binding.fragmentStopSelectionStop2.getTag());
    }

    public void place3Click() {
        showRouteFilterDialog((Stop) binding.fragmentStopSelectionStop3.getTag());
    }

    public void placeSelect() {
        // Hands over the sorted distance list; the chosen stop comes back in onActivityResult
        // under REQUEST_CODE.
        startActivityForResult(MyStopSearchActivity.createIntent(getContext(), distanceList, R.string.fragment_stop_selection_dialog_add_title), MyStopSearchActivity.REQUEST_CODE);
    }

    private void setupClickListeners() {
        binding.fragmentStopSelectionStop1.setOnClickListener(v -> place1Click());
        binding.fragmentStopSelectionStop2.setOnClickListener(v -> place2Click());
        binding.fragmentStopSelectionStop3.setOnClickListener(v -> place3Click());
        binding.fragmentStopSelectionPlaceSelect.setOnClickListener(v -> placeSelect());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result returns here, whatever its request code, without reaching the
        // superclass.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == MyStopSearchActivity.REQUEST_CODE) {
            Stop stop = (Stop) data.getSerializableExtra(MyStopSearchActivity.EXTRA_STOP);
            showRouteFilterDialog(stop);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showRouteFilterDialog(Stop stop) {
        List<String> selectedRoutes = getSelectedRoutes(stop);
        // Runs only when the user confirms the dialog. A widget-configuration host receives the
        // id, name and routes; a stop-selection host receives them wrapped in a MyStop; any other
        // host gets nothing.
        RouteFilterDialog.OnRoutesFilteredListener listener = routes -> {
            if (isCalledFromConfigureWidget()) {
                ((ConfigureWidgetActivity) getActivity()).setResult(stop.getId(), stop.getName(), routes);
            } else {
                if (getActivity() instanceof MyStopSelectionActivity) {
                    MyStop result = new MyStop(stop.getId(), stop.getName(), routes);
                    ((MyStopSelectionActivity) getActivity()).setResult(result);
                }
            }
        };

        // No delete listener is passed, so the dialog hides its delete action, and a stop without
        // routes closes it with a message.
        RouteFilterDialog.createDialog(getContext(), stop.getName(), stop.getId(), listener, null, selectedRoutes);
    }

    private List<String> getSelectedRoutes(Stop stop) {
        MyStop my = null;
        if (!isCalledFromConfigureWidget()) {
            // Looks up a saved stop with the same id, defaulting to null when none matches.
            my = Iterables.find(Preferences.getInstance(getContext()).getMyStops(),
                    input -> input.getId() == stop.getId(), null);
        }
        // null means no routes start out checked; this is always the case when configuring a
        // widget.
        return my != null ? my.getRoutes() : null;
    }

    private boolean isCalledFromConfigureWidget() {
        return getActivity() instanceof ConfigureWidgetActivity;
    }

    @Override
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                Timber.d("The latest version of the renderer is used.");
                break;
            case LEGACY:
                Timber.d("The legacy version of the renderer is used.");
                break;
        }

    }
}
