/*
 * Runs when a home-screen stop widget is being set up. It reads the widget id from the launching
 * intent and, once the startActivity hook runs, tries to get the last known location if either
 * location permission is granted. It then shows a stop-selection fragment, passing that position
 * or null. When a stop is chosen, setResult saves the stop, name and route filter for that widget
 * id and redraws the widget. It then returns RESULT_OK with the widget id so the widget host
 * accepts the configuration.
 */
package at.ivb.scout.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.ivb.scout.R;
import at.ivb.scout.activity.SplashActivity;
import at.ivb.scout.databinding.ActivityConfigureWidgetBinding;
import at.ivb.scout.extension.ContextExtensionKt;
import at.ivb.scout.fragment.mystops.MyStopSelectionFragment;
import at.ivb.scout.utils.Preferences;
import at.ivb.scout.widget.StopWidgetProvider;
import at.ivb.scout.widget.WidgetInfo;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Activity used when configuring the stop widget
 */
public class ConfigureWidgetActivity extends SplashActivity {
    private int widgetId;
    private ActivityConfigureWidgetBinding binding;
    private Preferences prefs;
    private FusedLocationProviderClient fusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConfigureWidgetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Falls back to INVALID_APPWIDGET_ID when the extra is absent. The value is copied
        // unchanged into the saved WidgetInfo and the result intent.
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        prefs = Preferences.getInstance(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using default back handling. Default handling would first
        // pop the "add" back-stack entry and leave an empty container on screen.
        finish();
    }

    /**
     * Overload called with the user's choice. It persists the widget settings before
     * StopWidgetProvider.update, so the redraw can read the new stop. The inner setResult(int,
     * Intent) call resolves to the framework overload because its argument types differ.
     */
    public void setResult(long stopId, String stopName, List<String> routeFilter) {
        WidgetInfo info = new WidgetInfo();
        info.setStopId(stopId);
        info.setStopName(stopName);
        info.setWidgetId(widgetId);
        info.setRouteFilter(routeFilter);
        prefs.saveWidgetInfo(info);
        StopWidgetProvider.update(this, widgetId);

        // Return RESULT_OK to widget manager
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    protected void startActivity() {
        // Skips setup when the activity is already closing, for example after home or back was
        // pressed.
        if (isFinishing()) {
            return;
        }
        // Without fine or coarse permission no location is requested and the selection list opens
        // with a null position. A failed lookup also falls back to null, so the list appears on
        // every path.
        if (!ContextExtensionKt.hasFineLocationPermission(this) && !ContextExtensionKt.hasCoarseLocationPermission(this)) {
            showWidgetConfiguration(null);
        } else {
            fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, this::showWidgetConfiguration)
                .addOnFailureListener(this, ex -> showWidgetConfiguration(null));
        }

    }

    private void showWidgetConfiguration(@Nullable Location location) {
        // Posts to the UI thread so the toolbar setup and fragment transaction run on the main
        // thread whichever path called this.
        runOnUiThread(() -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setSupportActionBar(binding.activityConfigureWidgetToolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            // A null location gives the fragment a null LatLng; otherwise latitude and longitude
            // are copied into a new LatLng.
            transaction.add(R.id.activity_configure_widget_container, MyStopSelectionFragment.newInstance(location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null));
            transaction.addToBackStack("add");
            transaction.commit();
            // show toolbar and stop list after a short delay
            binding.activityConfigureWidgetContainer.postDelayed(() -> {
                // Checks the binding before touching the views, because the runnable fires one
                // second later.
                if (binding != null) {
                    binding.activityConfigureWidgetToolbar.setVisibility(View.VISIBLE);
                    binding.activityConfigureWidgetContainer.setVisibility(View.VISIBLE);
                }
            }, 1000);
        });
    }
}
