/*
 * Shows one bike station on a map that stays centred on the stop, with a list of its bikes, and
 * lets the user rent a bike or return a rented one. The stop arrives as a serialized intent extra,
 * and its place sets the map centre, the station label and the BikeAdapter. Tapping a row sends a
 * rent request through rentBikeCall, and setupViewAfterRent then moves that bike from the list
 * into the rented-bikes view. Returning goes through unrent, either straight to BikeReturnActivity
 * or after loading stops, and the result comes back through onActivityResult. Each bike change is
 * mirrored into the cached place, which finish hands back to the caller.
 */
package at.ivb.scout.activity.nextbike;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.activity.WebViewActivity;
import at.ivb.scout.adapter.BikeAdapter;
import at.ivb.scout.databinding.ActivityBikeMapBinding;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.bike.Countries;
import at.ivb.scout.model.bike.NextBikeRental;
import at.ivb.scout.model.bike.Place;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.remoting.NextBikeCallback;
import at.ivb.scout.remoting.NextBikeRentCallback;
import at.ivb.scout.remoting.NextBikeStopsCallback;
import at.ivb.scout.remoting.NextBikeWebService;
import at.ivb.scout.utils.NextBikeUtils;
import at.ivb.scout.view.RentedBikesView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.zenvavo.common.util.MapUtils;

import java.util.List;

import timber.log.Timber;

public class BikeMapActivity extends AbstractBikeActivity implements OnMapReadyCallback,
        OnMapsSdkInitializedCallback, View.OnClickListener, RentedBikesView.OnUnrentListener {

    /**
     * Key under which finish returns the current place to the caller.
     */
    public static final String EXTRA_PLACE = "place";
    public static final String EXTRA_BIKE_NUMBER = "bikeNumber";
    /**
     * Key for the serialized Stop that onCreate reads back and casts.
     */
    private static final String EXTRA_BIKE_STOP = "bikePlace";

    private static final String EXTRA_IS_ROOT = "isRoot";

    /**
     * Tags BikeReturnActivity launches so onActivityResult can tell their results from those
     * passed to the superclass.
     */
    private static final int REQUEST_RETURN_BIKE = 780;

    private ActivityBikeMapBinding binding;
    private NextBikeWebService webservice;
    /**
     * Both callbacks are built once in onCreate and reused for every request, and both are
     * cancelled in onDestroy.
     */
    private NextBikeCallback<NextBikeRental> rentBikeCall;
    private NextBikeCallback<Countries> bikeStopsCall;
    private Snackbar snackbar;

    private BikeAdapter adapter;
    /**
     * Station data taken from the stop. It is updated as bikes are rented and returned, synced to
     * the cache after each change, and returned by finish.
     */
    private Place place;

    private Stop stop;
    /**
     * Fixed map centre: onMapReady and the camera idle listener both move the camera back to it.
     */
    private LatLng stopLocation;

    /**
     * Same as the three-argument variant with isRoot set to false.
     */
    public static Intent createIntent(Context context, Stop bikeStop) {
        return createIntent(context, bikeStop, false);
    }

    public static Intent createIntent(Context context, Stop bikeStop, boolean isRoot) {
        Intent intent = new Intent(context, BikeMapActivity.class);
        intent.putExtra(EXTRA_BIKE_STOP, bikeStop);
        intent.putExtra(EXTRA_IS_ROOT, isRoot);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request latest version of Maps renderer
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
        // setup view components
        binding = ActivityBikeMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // init toolbar
        initToolbar(binding.lineDetailToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // init webservice
        rentBikeCall = new NextBikeRentCallback(this, binding.loading, rental -> setupViewAfterRent(rental));
        // Gets the rental and the freshly loaded stops, then opens the return screen with the same
        // request code that unrent uses when the stops are already cached.
        bikeStopsCall = new NextBikeStopsCallback(this, binding.loading, (rental, stops) -> {
            Intent bikeReturnIntent = BikeReturnActivity.createIntent(this, rental, getSelectedLocation(), stops, stop);
            startActivityForResult(bikeReturnIntent, REQUEST_RETURN_BIKE);
        });
        webservice = NextBikeWebService.getInstance(this);
        // read the selected stop from the intent extras
        stop = (Stop) getIntent().getExtras().getSerializable(EXTRA_BIKE_STOP);
        // initialize center position
        place = stop.getPlace();
        // initialize map
        stopLocation = new LatLng(place.getLat(), place.getLng());
        binding.activityBikeMapPlace.setText(place.getName());
        // getMapAsync calls onMapReady once the map can be used.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.line_detail_map);
        mapFragment.getMapAsync(this);

        // init list of Rental objects
        adapter = new BikeAdapter(place, this);
        binding.activityBikeMapList.setLayoutManager(new LinearLayoutManager(this));
        binding.activityBikeMapList.setAdapter(adapter);
        // With a fixed size, adapter changes do not relayout the RecyclerView itself, so the add
        // and remove paths call requestLayout explicitly.
        binding.activityBikeMapList.setHasFixedSize(true);

        // The button under the list opens BikeRentOtherActivity.
        binding.activityBikeRentOtherButton.setOnClickListener(v -> startActivity(BikeRentOtherActivity.createIntent(this)));

        // init rented bikes view
        binding.activityBikeMapRentedBikes.setOnUnrentListener(this);
        // The empty view is shown here only when there are no rentals and the place has no bikes,
        // and hidden otherwise. Bikes that show up as rented are dropped from the station list and
        // from the cached place.
        binding.activityBikeMapRentedBikes.setOnBikesChangedListener((rentals) -> {
            if (rentals.isEmpty() && place.getBikeNumbers().isEmpty()) {
                binding.activityBikeMapEmpty.setVisibility(View.VISIBLE);
            } else {
                binding.activityBikeMapEmpty.setVisibility(View.GONE);
            }
            for (Rental rental : rentals) {
                // remove existing bike from list
                if (adapter.containsRental(rental)) {
                    adapter.remove(rental);
                    binding.activityBikeMapList.requestLayout();
                    place.removeBike(rental);
                    // The cache is synced after each removal, so it matches place even when
                    // several rentals are dropped in one pass.
                    NextBikeUtils.synchWithCache(this, place);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bike_solid, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the rented bikes on every resume, not only on first create, so the view is
        // current after coming back from other screens.
        binding.activityBikeMapRentedBikes.loadBikes();
    }

    @Override
    protected void onDestroy() {
        // Both pending requests are cancelled and the snackbar is dropped before the activity is
        // torn down.
        cancelCall(rentBikeCall);
        cancelCall(bikeStopsCall);
        dismissSnackbar();
        super.onDestroy();
    }

    /**
     * Dismisses only if the snackbar is still shown or queued, and always clears the reference, so
     * calling this twice does nothing the second time.
     */
    public void dismissSnackbar() {
        if (snackbar != null) {
            if (snackbar.isShownOrQueued()) {
                snackbar.dismiss();
            }
            snackbar = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Info first dismisses the rented-bikes view's snackbar and then opens a web page. Logout
        // asks for confirmation, clears the stored login key and leaves through back; its case
        // falls through to the superclass result.
        switch (item.getItemId()) {
            case R.id.menu_bike_info:
                binding.activityBikeMapRentedBikes.dismissSnackbar();
                startActivity(WebViewActivity.createIntent(this, "https://webservices.example/scout/data/stadtrad.html"));
                return true;
            case R.id.menu_bike_logout:
                DialogFactory.showLogoutDialog(this, (dialog, which) -> {
                    NextBikeWebService.getInstance(this).setLoginKey(null);
                    onBackPressed();
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        // Logs which renderer the Maps SDK chose after the request in onCreate.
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
    public void onMapReady(GoogleMap map) {
        // Zooming can shift the centre, so after each zoom change the camera is moved back onto
        // the stop at the new zoom. currentZoom starts at -1, so the first idle after the move to
        // 17 recentres once. The recentring move triggers another idle event, but its zoom equals
        // currentZoom, so it does not loop.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            private float currentZoom = -1;

            @Override
            public void onCameraIdle() {
                CameraPosition position = map.getCameraPosition();
                if (position.zoom != currentZoom) {
                    currentZoom = position.zoom;
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(stopLocation, position.zoom));
                }
            }
        });
        // disable 3d buildings
        map.setBuildingsEnabled(false);
        // check location permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The location layer is turned on only with fine location granted; without the
            // permission this call throws a SecurityException.
            map.setMyLocationEnabled(true);
        }
        // disable map buttons
        UiSettings settings = map.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setIndoorLevelPickerEnabled(false);
        settings.setTiltGesturesEnabled(false);
        // Only zoom gestures stay on, so the user can zoom but cannot pan, rotate or tilt away
        // from the stop.
        settings.setZoomGesturesEnabled(true);
        // move camera to stop location
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(stopLocation, 17f));
        // add marker for selected stop
        map.addMarker(MapUtils.createBottomMarker(stopLocation, R.drawable.icon_bike_map_active));
    }

    @Override
    public void onClick(View v) {
        // Rows must carry their Rental as the view tag for this cast to work.
        Rental rental = (Rental) v.getTag();
        rent(rental);
    }

    private void rent(Rental rental) {
        dismissSnackbar();
        // The rental goes along with the request, and the callback passes the result to
        // setupViewAfterRent.
        rentBikeCall.start(R.string.bike_progress_rent, webservice.rent(rental), rental);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result is ignored for every request code, including those meant for the
        // superclass.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_RETURN_BIKE) {
            if (binding.activityBikeMapRentedBikes == null) return;
            Rental rental = (Rental) data.getSerializableExtra(BikeReturnActivity.EXTRA_RENTAL);
            onBikeReturned(rental);
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void unrent(Rental rental) {
        // Uses the app-wide stop list when it is loaded. When it is null or empty, the countries
        // are fetched first, and bikeStopsCall's callback opens the return screen.
        List<Stop> stops = getBikeStops();
        if (stops == null || stops.isEmpty()) {
            bikeStopsCall.start(R.string.bike_progress_mybikes, NextBikeWebService.getBikeWebService().getCountries(), rental);
        } else {
            Intent intent = BikeReturnActivity.createIntent(this, rental, getSelectedLocation(), stops, stop);
            startActivityForResult(intent, REQUEST_RETURN_BIKE);
        }
    }

    /**
     * Builds a new LatLng from place on each call.
     */
    private LatLng getSelectedLocation() {
        return new LatLng(place.getLat(), place.getLng());
    }

    /**
     * Moves a bike from the station list into the rented view, relayouts both lists, then updates
     * place and syncs it to the cache.
     */
    private void setupViewAfterRent(Rental rental) {
        binding.activityBikeMapRentedBikes.addBike(rental);
        adapter.remove(rental);
        binding.activityBikeMapList.requestLayout();
        binding.activityBikeMapRentedBikes.requestLayout();
        // remove rented bike from cached place
        place.removeBike(rental);
        NextBikeUtils.synchWithCache(this, place);
    }

    private List<Stop> getBikeStops() {
        return ((IvbApplication) getApplication()).getBikeStops();
    }

    /**
     * Reverse of setupViewAfterRent; it also reloads the rented bikes, and does nothing once the
     * activity is finishing.
     */
    public void onBikeReturned(Rental rental) {
        if (!isFinishing() && binding.activityBikeMapRentedBikes != null) {
            binding.activityBikeMapRentedBikes.removeBike(rental);
            adapter.add(rental);
            binding.activityBikeMapList.requestLayout();
            binding.activityBikeMapRentedBikes.requestLayout();
            binding.activityBikeMapRentedBikes.loadBikes();
            // add returned bike to cached place
            place.addBike(rental);
            NextBikeUtils.synchWithCache(this, place);
        }
    }

    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_PLACE, place);
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }

}
