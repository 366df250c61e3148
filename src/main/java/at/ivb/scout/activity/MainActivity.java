package at.ivb.scout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import at.ivb.scout.R;
import at.ivb.scout.activity.nextbike.BikeLoginActivity;
import at.ivb.scout.activity.nextbike.BikeMapActivity;
import at.ivb.scout.activity.nextbike.BikeRentalTabsActivity;
import at.ivb.scout.databinding.ActivityMainBinding;
import at.ivb.scout.fragment.BackPressHandler;
import at.ivb.scout.fragment.MainFragment;
import at.ivb.scout.fragment.NavigationFragment;
import at.ivb.scout.fragment.mystops.MyStopsFragment;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.remoting.NextBikeWebService;
import at.ivb.scout.utils.Preferences;
import at.ivb.scout.utils.Preferences.BottomNavigationPreference;

import com.google.android.gms.maps.model.LatLng;

/**
 * Hosts the three tabs (departures map, my stops, A-B navigation) and the drawer with the bike
 * entries. The last tab is kept in Preferences.
 */
public class MainActivity extends LocationAwareActivity {

    private static final String BIKE_INFO_URL = "https://webservices.example/scout/data/stadtrad.html";
    /**
     * The request code MainFragment uses for the bike map, so the result reaches it.
     */
    private static final int REQUEST_BIKE_MAP = 100;

    private ActivityMainBinding binding;
    private ActionBarDrawerToggle drawerToggle;
    private Preferences preferences;
    /**
     * Handed to the next MainFragment as its EXTRA_LOCATION argument.
     */
    private LatLng pendingLocation;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Brings the running MainActivity to front. The context may be no activity, hence NEW_TASK.
     */
    public static Intent createForwardIntent(Context context) {
        return createIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = Preferences.getInstance(this);

        setSupportActionBar(binding.mainToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, 0, 0);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        initDrawer();

        binding.mainBottomNavigation.setOnItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        if (savedInstanceState == null) {
            // A stop to show (extra "stopId", read by MainFragment) opens the map tab.
            binding.mainBottomNavigation.setSelectedItemId(getIntent().hasExtra(MainFragment.EXTRA_STOP_ID)
                    ? R.id.bottom_navigation_map : preferences.getBottomNavigationPreference().getItemId());
        }
    }

    private void initDrawer() {
        final MenuItem stationsItem = binding.mainNavigationView.getMenu().findItem(R.id.drawer_bike_stations);
        final SwitchCompat stationsSwitch = (SwitchCompat) stationsItem.getActionView();
        stationsSwitch.setChecked(preferences.showCityBikePois());
        stationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setShowCityBikePois(isChecked);
            // Fetch the stations again when they are switched back on.
            preferences.setLastBikePoiUpdate(-1L);
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof MainFragment) {
                ((MainFragment) fragment).forceCluster();
            }
        });
        binding.mainNavigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.drawer_bike_stations) {
                stationsSwitch.toggle();
                return false;
            }
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            if (id == R.id.drawer_bike_rentals) {
                if (NextBikeWebService.getInstance(this).isLoggedIn()) {
                    startActivity(BikeRentalTabsActivity.createIntent(this));
                } else {
                    startActivityForResult(BikeLoginActivity.createIntent(this, BikeRentalTabsActivity.class), BikeLoginActivity.REQUEST_CODE_LOGIN);
                }
            } else if (id == R.id.drawer_bike_info) {
                startActivity(WebViewActivity.createIntent(this, BIKE_INFO_URL));
            }
            return false;
        });
    }

    private void showTab(int itemId) {
        BottomNavigationPreference tab = BottomNavigationPreference.ITEM_MAP;
        for (BottomNavigationPreference preference : BottomNavigationPreference.values()) {
            if (preference.getItemId() == itemId) {
                tab = preference;
            }
        }
        preferences.setBottomNavigationPreference(tab);
        final Fragment fragment;
        switch (tab) {
            case ITEM_FAVORITES:
                fragment = new MyStopsFragment();
                break;
            case ITEM_A_B:
                fragment = new NavigationFragment();
                break;
            default:
                fragment = MainFragment.newInstance();
                if (pendingLocation != null) {
                    Bundle arguments = new Bundle();
                    arguments.putParcelable(MainFragment.EXTRA_LOCATION, pendingLocation);
                    fragment.setArguments(arguments);
                    pendingLocation = null;
                }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /**
     * Switches to the map tab and moves the map to location.
     */
    public void showLocation(LatLng location) {
        pendingLocation = location;
        binding.mainBottomNavigation.setSelectedItemId(R.id.bottom_navigation_map);
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The up arrow replaces the drawer icon while the current tab takes the menu button as back.
        Fragment fragment = getCurrentFragment();
        drawerToggle.setDrawerIndicatorEnabled(!(fragment instanceof BackPressHandler && ((BackPressHandler) fragment).menuButtonIsBack()));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !drawerToggle.isDrawerIndicatorEnabled()) {
            onBackPressed();
            return true;
        }
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).handleBackPressed()) {
            invalidateOptionsMenu();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != BikeLoginActivity.REQUEST_CODE_LOGIN) {
            // Fragment results arrive through super.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Continue what the caller of the login wanted.
        String caller = data.getStringExtra(BikeLoginActivity.EXTRA_CALLER);
        if (BikeLoginActivity.getCaller(BikeRentalTabsActivity.class).equals(caller)) {
            startActivity(BikeRentalTabsActivity.createIntent(this));
        } else if (BikeLoginActivity.getCaller(MainFragment.class).equals(caller)) {
            Bundle callerBundle = data.getBundleExtra(BikeLoginActivity.EXTRA_CALLER_BUNDLE);
            Stop stop = callerBundle != null ? (Stop) callerBundle.getSerializable(MainFragment.BUNDLE_STOP) : null;
            if (stop == null) {
                return;
            }
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof MainFragment) {
                fragment.startActivityForResult(BikeMapActivity.createIntent(this, stop), REQUEST_BIKE_MAP);
            } else {
                startActivity(BikeMapActivity.createIntent(this, stop));
            }
        }
    }
}
