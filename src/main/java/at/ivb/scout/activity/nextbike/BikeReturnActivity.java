/*
 * Lets the user pick a bike stop, either on a map or through a search screen, and return the
 * rented bike there. The intent extras supply the rental, the stop list, the reference position
 * and an optional preselected stop. setStop is the single place that changes the selection; it
 * updates the label, the marker icons and the unrent button. The stop list sorted by distance
 * feeds the search screen. A successful unrent adds the rental to the stop's place, syncs it with
 * the cache and, once the success dialog is dismissed, returns the rental as the activity result.
 */
package at.ivb.scout.activity.nextbike;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import at.ivb.scout.R;
import at.ivb.scout.activity.MyStopSearchActivity;
import at.ivb.scout.databinding.ActivityBikeReturnBinding;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.bike.NextBikeRental;
import at.ivb.scout.model.bike.Place;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.remoting.NextBikeCallback;
import at.ivb.scout.remoting.NextBikeWebService;
import at.ivb.scout.utils.Constants;
import at.ivb.scout.utils.NextBikeUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenvavo.common.util.MapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BikeReturnActivity extends AbstractBikeActivity {

    private static final String EXTRA_LATLNG = "latlng";
    private static final String EXTRA_BIKE_STOPS = "bikestops";
    private static final String EXTRA_BIKE = "bike";

    /**
     * Key under which the returned rental is placed in the result intent built by onBikeReturned.
     */
    public static final String EXTRA_RENTAL = "extra_rental";

    private static final String EXTRA_STOP = "place";
    private static final int ZOOM_LEVEL = 15;

    private static final int MOVE_DURATION_IN_MS = 300;
    /**
     * Request code used only by placeSelect and checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_PLACE_SELECT = 8426;
    public static final int REQUEST_CODE_RETURN_BIKE = 780;

    private LatLng location;

    /**
     * Each stop paired with its distance in metres from location, in ascending order once
     * initDistanceList has run.
     */
    private List<Pair<Stop, Float>> distanceList;

    private List<Stop> nextbikeStops;

    private Rental bike;
    private Stop selectedStop;

    /**
     * Stays empty until the map is first ready; updateMarkers uses emptiness to decide between
     * creating markers and re-colouring them.
     */
    private List<Marker> markers = new ArrayList<>();

    private int colorActive;
    private int colorInactive;

    private BitmapDescriptor active;
    private BitmapDescriptor inactiveHasBikes;
    private BitmapDescriptor inactiveNoBikes;
    private int textColorInactive;
    private int textColorActive;

    private ActivityBikeReturnBinding binding;

    public static Intent createIntent(Context context, Rental bike, LatLng location, List<Stop> stopList, Stop stop) {
        Intent intent = createIntent(context, bike, location, stopList);
        intent.putExtra(EXTRA_STOP, stop);

        return intent;
    }

    /**
     * The location extra is left out when null, so onCreate falls back to
     * Constants.DEFAULT_LATLNG. The stop list is copied into an ArrayList, which is Serializable,
     * so it can travel as a serializable extra.
     */
    public static Intent createIntent(Context context, Rental bike, LatLng location, List<Stop> stopList) {
        Intent intent = new Intent(context, BikeReturnActivity.class);

        if (location != null) {
            intent.putExtra(EXTRA_LATLNG, location);
        }
        intent.putExtra(EXTRA_BIKE_STOPS, new ArrayList<>(stopList));
        intent.putExtra(EXTRA_BIKE, bike);

        return intent;
    }

    private NextBikeCallback<NextBikeRental> unrentCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBikeReturnBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Colours are loaded before the first setButtonActive call below, because setButtonActive
        // reads the colour fields.
        setupClickListeners();

        initToolbar(binding.activityBikeReturnToolbar);

        Intent intent = getIntent();

        //default if not available
        location = Constants.DEFAULT_LATLNG;

        if (intent.hasExtra(EXTRA_LATLNG)) {
            location = intent.getParcelableExtra(EXTRA_LATLNG);
        }

        //get the stations from the intent
        nextbikeStops = (List<Stop>) intent.getSerializableExtra(EXTRA_BIKE_STOPS);

        bike = (Rental) intent.getSerializableExtra(EXTRA_BIKE);
        selectedStop = null;

        if (intent.hasExtra(EXTRA_STOP)) {
            selectedStop = (Stop) intent.getSerializableExtra(EXTRA_STOP);
        }

        //set the colors for active and inactive buttons
        colorActive = ContextCompat.getColor(this, R.color.grey_dark);
        colorInactive = ContextCompat.getColor(this, R.color.button_inactive);

        //set the text colors for the buttons
        textColorActive = ContextCompat.getColor(this, R.color.white);
        textColorInactive = ContextCompat.getColor(this, R.color.grey_dark);

        active = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike_map_active);
        inactiveHasBikes = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike_map_inactive_has_bikes);
        inactiveNoBikes = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike_map_inactive_no_bikes);

        //Initialisation der Buttons
        setButtonActive(binding.activityBikeReturnPlaceSelect, false);
        setButtonActive(binding.activityBikeReturnAbort, false);

        ViewCompat.setBackgroundTintList(binding.activityBikeReturnUnrent, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.button_unrent)));

        // MapView must be given savedInstanceState before getMapAsync. The lifecycle overrides
        // further down forward every other callback to it.
        binding.activityBikeReturnMap.onCreate(savedInstanceState);
        binding.activityBikeReturnMap.getMapAsync(googleMap -> {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM_LEVEL));
            googleMap.setBuildingsEnabled(false);

            UiSettings uiSettings = googleMap.getUiSettings();

            if (ContextCompat.checkSelfPermission(BikeReturnActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
                uiSettings.setMyLocationButtonEnabled(true);
            }

            uiSettings.setZoomControlsEnabled(false);

            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setCompassEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setIndoorLevelPickerEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(true);

            // Always animates back to the position from the intent, not the device fix, and
            // returns true so the map's own my-location behaviour is skipped.
            googleMap.setOnMyLocationButtonClickListener(() -> {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM_LEVEL), MOVE_DURATION_IN_MS, null);

                //return true to consume the event
                return true;
            });

            // Markers are built only once the map exists, so a stop preselected earlier in
            // onCreate is drawn active here.
            updateMarkers(googleMap);

            googleMap.setOnMarkerClickListener(marker -> {
                // Every marker is tagged with its Stop in updateMarkers, which is how a click is
                // mapped back to a stop.
                Stop stop = (Stop) marker.getTag();

                googleMap.animateCamera(CameraUpdateFactory.newLatLng(stop.getPosition()), MOVE_DURATION_IN_MS, null);

                setStop(stop);

                return true;
            });
        });

        // A single callback instance serves every unrent attempt; placeUnrent passes bike and
        // place as extra arguments to start.
        unrentCallback = new NextBikeCallback<NextBikeRental>(binding.loading, this) {
            @Override
            public void onResponse2(Call<NextBikeRental> call, Response<NextBikeRental> response, Object... args) {
                NextBikeRental nextBikeRental = response.body();

                if (nextBikeRental == null) {
                    // An empty body or a body without a rental is treated as a failure, with a
                    // null throwable, so the user sees the unrent error dialog.
                    onFailure2(call, null, args);
                    return;
                }

                Rental rental = nextBikeRental.getRental();

                if (rental == null) {
                    onFailure2(call, null, args);
                } else {
                    // Index 1 is the place, the second extra argument given to start in
                    // placeUnrent.
                    Place place = (Place) args[1];
                    place.addBike(rental);
                    NextBikeUtils.synchWithCache(BikeReturnActivity.this, place);

                    //When Dialog is dismissed, bike should be transfered
                    DialogFactory.showUnrentSuccessDialog(BikeReturnActivity.this).setOnDismissListener(dialogInterface -> {
                        BikeReturnActivity.this.onBikeReturned(rental);

                        BikeReturnActivity.this.onBackPressed();
                    });
                }
            }

            @Override
            public void onFailure2(Call<NextBikeRental> call, Throwable t, Object... args) {
                DialogFactory.showErrorDialog(BikeReturnActivity.this, R.string.dialog_unrent_error_message);
            }
        };

        initDistanceList();

        // With no preselected stop the unrent button stays disabled and grey until setStop enables
        // it.
        if (selectedStop != null) {
            setStop(selectedStop);
        } else {
            binding.activityBikeReturnSelectedPlace.setText(R.string.activity_bike_return_no_stop);
            binding.activityBikeReturnUnrent.setEnabled(false);
            setButtonActive(binding.activityBikeReturnUnrent, false);
        }
    }

    /**
     * Only the tint and text colour change; whether the button is enabled is set separately by the
     * callers.
     */
    private void setButtonActive(Button button, boolean active) {
        if (active) {
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(colorActive));
            button.setTextColor(textColorActive);
        } else {
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(colorInactive));
            button.setTextColor(textColorInactive);
        }
    }

    /**
     * AbstractActivity LifeCycle
     */

    @Override
    public void onResume() {
        super.onResume();
        binding.activityBikeReturnMap.onResume();
    }

    @Override
    public void onPause() {
        binding.activityBikeReturnMap.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.activityBikeReturnMap.onStart();
    }

    @Override
    public void onStop() {
        binding.activityBikeReturnMap.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The pending unrent callback is cancelled before the map view is destroyed.
        unrentCallback.cancel();
        binding.activityBikeReturnMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        binding.activityBikeReturnMap.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void initDistanceList() {
        // Uses the position from onCreate, either the extra or the default, so this must run after
        // location and nextbikeStops are set.
        distanceList = calulateDistanceList(location);

        //sort stops by distance
        Collections.sort(distanceList, (left, right) -> {
            if (left == null || left.second == null) {
                return -1;
            }

            return left.second.compareTo(right.second);
        });
    }

    /**
     * Calculates the distance to the stops from the given position
     */
    private List<Pair<Stop, Float>> calulateDistanceList(LatLng location) {
        List<Pair<Stop, Float>> stopFloatPairList = new ArrayList<>();
        // One float array is reused for all stops. When only the distance is wanted,
        // distanceBetween writes it into results[0] in metres, and that value is boxed into the
        // Pair before the next iteration overwrites it.
        float[] results = new float[1];

        for (Stop stop : nextbikeStops) {
            LatLng stopLatLng = stop.getLocation();
            Location.distanceBetween(location.latitude, location.longitude, stopLatLng.latitude, stopLatLng.longitude, results);
            stopFloatPairList.add(new Pair(stop, results[0]));
        }

        return stopFloatPairList;
    }

    private void updateMarkers(GoogleMap googleMap) {
        // On the first call a marker is created for each stop. Later calls only swap icons on the
        // existing markers, which avoids drawing duplicates.
        if (markers.isEmpty()) {
            for (Stop stop : nextbikeStops) {
                // Matching uses Stop.equals, so the selected stop only has to be equal to an entry
                // in the list, not the same object.
                MarkerOptions markerOptionsTerminal = MapUtils.createBottomMarker(stop.getLocation(), stop.equals(selectedStop) ? active : getUnselectedIcon(stop));

                Marker marker = googleMap.addMarker(markerOptionsTerminal);

                marker.setTag(stop);
                markers.add(marker);
            }
        } else {
            for (Marker marker : markers) {
                // The selected stop gets the active icon; every other tagged marker falls back to
                // the has-bikes or no-bikes icon.
                if (selectedStop != null && selectedStop.equals(marker.getTag())) {
                    marker.setIcon(active);
                } else if (marker.getTag() != null) {
                    marker.setIcon(getUnselectedIcon((Stop) marker.getTag()));
                }
            }
        }
    }

    private BitmapDescriptor getUnselectedIcon(Stop stop) {
        // A bikeInfo of null or the string "0" picks the no-bikes icon; any other value, such as
        // "3", picks the has-bikes icon.
        return (stop.getBikeInfo() != null && !stop.getBikeInfo().equals("0")) ?
                inactiveHasBikes : inactiveNoBikes;
    }

    /**
     * Set the passed stop as selected stop.
     */
    private void setStop(Stop stop) {
        selectedStop = stop;

        binding.activityBikeReturnSelectedPlace.setText(selectedStop.getName());

        // getMapAsync queues the update if the map is not ready yet, so setStop can be called from
        // onCreate before the map loads.
        binding.activityBikeReturnMap.getMapAsync(this::updateMarkers);

        binding.activityBikeReturnUnrent.setEnabled(true);
        // The active tint set here is immediately replaced by the accent colour below. Only the
        // white text colour from setButtonActive remains.
        setButtonActive(binding.activityBikeReturnUnrent, true);

        ColorStateList bikeReserveButtonColorStateList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accent_nextbike));
        ViewCompat.setBackgroundTintList(binding.activityBikeReturnUnrent, bikeReserveButtonColorStateList);
    }

    public void placeSelect() {
        // Passes the distance-sorted pairs so the search screen can show the stops ordered by
        // distance.
        Intent intent = MyStopSearchActivity.createIntent(this, distanceList, R.string.dialog_bike_stop_search_hint);
        startActivityForResult(intent, REQUEST_CODE_PLACE_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results for any request code return here, before super is reached.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_PLACE_SELECT) {
            // The search screen returns the chosen Stop under MyStopSearchActivity.EXTRA_STOP.
            Stop stop = (Stop) data.getSerializableExtra(MyStopSearchActivity.EXTRA_STOP);

            setStop(stop);

            moveToSelectedPosition();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void moveToSelectedPosition() {
        // Refreshes the markers and recentres on the stop inside one map callback, so both act on
        // the same ready map.
        binding.activityBikeReturnMap.getMapAsync(googleMap -> {
            updateMarkers(googleMap);

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedStop.getLocation(), ZOOM_LEVEL), MOVE_DURATION_IN_MS, null);
        });
    }

    public void navigateUp() {
        onBackPressed();
    }

    /**
     * Unrents the bike at the selected stop after confirmation
     **/
    public void placeUnrent() {
        // Does nothing without a selected stop; the unrent button is also disabled in that state.
        if (selectedStop != null) {
            Place place = selectedStop.getPlace();
            // The web call starts only from the dialog's click listener, so the user must confirm
            // before the request is sent.
            DialogFactory.showUnrentDialog(BikeReturnActivity.this, bike, place, (dialog, i) -> {
                NextBikeWebService nextBikeWebService = NextBikeWebService.getInstance(this);
                Call<NextBikeRental> call = nextBikeWebService.unrent(bike, place);
                unrentCallback.start(R.string.bike_progress_unrent, call, bike, place);
            });
        }
    }

    private void setupClickListeners() {
        binding.activityBikeReturnPlaceSelect.setOnClickListener(view -> placeSelect());

        binding.activityBikeReturnAbort.setOnClickListener(view -> navigateUp());

        binding.activityBikeReturnUnrent.setOnClickListener(view -> placeUnrent());
    }

    private void onBikeReturned(Rental rental) {
        Intent returnBikeIntent = new Intent();
        // Sets RESULT_OK with the rental and finishes, so the caller receives the returned rental
        // under EXTRA_RENTAL.
        returnBikeIntent.putExtra(EXTRA_RENTAL, rental);

        setResult(RESULT_OK, returnBikeIntent);
        finish();
    }

}
