/*
 * Shows a detail screen for one timetable, starting at its nearest stop. The screen holds a header
 * departure, the stops that follow, route alerts, a favorites button and a small map with the stop
 * and live bus markers. onCreate drops stops the application does not know, picks one of two
 * layouts and builds the views; the binding getters hide which layout was inflated. While the
 * activity is resumed, loadData and a one-shot CountDownTimer form a refresh loop that onPause
 * breaks. Results go back to the caller either as a tapped stop's location or, on back, as the
 * current timetable and list position.
 */
package at.ivb.scout.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.R;
import at.ivb.scout.databinding.ActivityRouteDetailBinding;
import at.ivb.scout.databinding.ActivityRouteDetailSingleBinding;
import at.ivb.scout.fragment.MainFragment;
import at.ivb.scout.map.LiveBusMarkers;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.utils.AccessibilityUtils;
import at.ivb.scout.utils.ColorProvider;
import at.ivb.scout.utils.Constants;
import at.ivb.scout.view.BlankLoadingView;
import at.ivb.scout.view.DepartureView;
import at.ivb.scout.view.DetailStopView;
import at.ivb.scout.webservice.ContentManager;
import at.ivb.scout.webservice.WebserviceCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.zenvavo.common.util.MapUtils;

import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.Job;

import timber.log.Timber;

public class RouteDetailActivity extends BaseActivity implements OnMapReadyCallback, OnMapsSdkInitializedCallback,
                                                              AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Extra keys shared by createIntent and onCreate; the timetable travels as a Serializable.
     */
    private final static String EXTRA_TIMETABLE = "timetable";
    private static final String EXTRA_POSITION_IN_LIST = "positionInList";
    private static final String EXTRA_IS_ROOT = "isRoot";
    private int colorWhite;
    private ActionBar actionBar;
    private Drawable backArrow;
    private LatLng stopLocation;
    /**
     * Returned unchanged to the caller in onBackPressed so it can find the entry it opened.
     */
    private int positionInList;
    /**
     * Index into timetable's stop list of the stop shown at the top. It starts at the nearest stop
     * and can move when a refresh finds that stop at another position.
     */
    private int stopIndex;
    private CountDownTimer refreshTimer;
    private int colorBlack;
    private LiveBusMarkers liveBusMarkers;
    private Resources resources;
    /**
     * The lambda runs on the first get(), not at construction, and its result is cached. It falls
     * back to 0 px when the theme has no action bar size.
     */
    private final Supplier<Integer> toolbarHeight = Suppliers.memoize(() -> {
        TypedValue typedValue = new TypedValue();
        return getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true) ? TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics()) : 0;
    });
    /**
     * After onCreate exactly one of the two bindings is non-null; every view getter below relies
     * on that.
     */
    private ActivityRouteDetailBinding binding;
    private ActivityRouteDetailSingleBinding singleBinding;
    private Timetable timetable;
    private View dropShadow;
    /**
     * The request job in flight, kept so onPause can cancel it.
     */
    private Job currentRequest;


    /**
     * Convenience overload for a non-root screen, whose following stops can be tapped to return a
     * location.
     */
    public static Intent createIntent (final Context context, final Timetable timetable, final int positionInList) {
        return createIntent(context, timetable, positionInList, false);
    }


    public static Intent createIntent (final Context context, final Timetable timetable, final int positionInList, final boolean isRoot) {
        Intent intent = new Intent(context, RouteDetailActivity.class);
        intent.putExtra(EXTRA_TIMETABLE, timetable);
        intent.putExtra(EXTRA_POSITION_IN_LIST, positionInList);
        intent.putExtra(EXTRA_IS_ROOT, isRoot);
        return intent;
    }


    /**
     * Without an initialized application, stop lookups cannot work, so the user is sent to the
     * splash screen and nothing else is set up.
     */
    @Override
    protected void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IvbApplication application = (IvbApplication) getApplicationContext();
        if (!application.isInitialized()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        // The renderer outcome is reported back through onMapsSdkInitialized.
        MapsInitializer.initialize(application, MapsInitializer.Renderer.LATEST, this);
        resources = getResources();
        colorBlack = ContextCompat.getColor(this, R.color.black);
        colorWhite = ContextCompat.getColor(this, R.color.white);
        Bundle extras = getIntent().getExtras();
        timetable = (Timetable) extras.getSerializable(EXTRA_TIMETABLE);
        // The iterator's remove is used so stops can be dropped while walking the list. This
        // changes the timetable's own list before any index into it is computed.
        Iterator<Stop> iterator = timetable.getStops().iterator();
        while (iterator.hasNext()) {
            Stop stop = iterator.next();
            if (application.getStop(stop.getId()) == null) {
                iterator.remove();
                Timber.d("Removed: %s/%d", stop.getName(), stop.getId());
            }
        }
        positionInList = extras.getInt(EXTRA_POSITION_IN_LIST);
        // The nearest stop is chosen after filtering, so the index refers to the filtered list.
        stopIndex = timetable.getIndexOfNearestStop();
        // The single layout is for a nearest stop with no stop after it in the filtered list.
        boolean isLastTimetable = stopIndex + 1 == timetable.getStops().size();
        stopLocation = timetable.getStop(stopIndex).getLocation();
        backArrow = resources.getDrawable(R.drawable.icon_back);
        liveBusMarkers = new LiveBusMarkers(this, 9.0);

        // Only one binding is assigned and the other is nulled explicitly, keeping the getters'
        // one-and-only-one check true.
        if (isLastTimetable) {
            singleBinding = ActivityRouteDetailSingleBinding.inflate(getLayoutInflater());
            setContentView(singleBinding.getRoot());
            binding = null;
        }
        else {
            binding = ActivityRouteDetailBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            singleBinding = null;
        }
        setSupportActionBar(getToolbar());
        // checkNotNull fails fast here rather than at the first actionBar use if
        // setSupportActionBar left no bar.
        actionBar = Preconditions.checkNotNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((MapFragment) getFragmentManager().findFragmentById(R.id.line_detail_map)).getMapAsync(this);
        // The header departure view shows the top stop; the loop below adds only the stops after
        // it.
        getCurrentDeparture().setTimetable(timetable, stopIndex);
        updateAlarms(timetable);
        boolean isRoot = getIntent().getBooleanExtra(EXTRA_IS_ROOT, false);
        // For each later stop a DetailStopView is inserted at child index position + 1. For
        // example, with stopIndex 3, stop 4 goes to index 2 and stop 5 to index 3, keeping
        // timetable order after the container's first children. On a root screen the rows stay
        // focusable but get no click listener.
        for (int i = stopIndex + 1; i < timetable.getStops().size(); i++) {
            DetailStopView detailStopView = new DetailStopView(this);
            detailStopView.setTimetable(timetable, i);
            detailStopView.setFocusable(true);
            if (!isRoot) detailStopView.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                   LinearLayout.LayoutParams.WRAP_CONTENT);
            int position = i - stopIndex;
            getStopContainer().addView(detailStopView, position + 1, layoutParams);
        }
        setScrollViewMargin();
        liveBusMarkers.updateBusMarkers(timetable, stopIndex);
        setTitle(AccessibilityUtils.createDetailsTitle(this, timetable, stopIndex));
        setColors();
        updateActionButton();
        initializeRefreshTimer();

        // The single layout starts with a black back arrow and no drop shadow. The full layout
        // gets its colour from onOffsetChanged once the listener is attached in onResume.
        if (isLastTimetable) {
            setAppBarColor(colorBlack);
        }

        setupClickListener();
    }


    /**
     * Adds the status bar height plus the action bar height as the scroll container's bottom
     * margin, keeping the other three margins. Each part falls back to 0 when the system dimension
     * or theme attribute is missing. The method returns early if the current layout has no such
     * scroll view.
     */
    private void setScrollViewMargin () {
        NestedScrollView scrollView = findViewById(R.id.line_detail_scroll_container);
        if (scrollView == null) return;

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        int actionBarHeight = 0;
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }

        int totalHeight = statusBarHeight + actionBarHeight;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, totalHeight);
        scrollView.setLayoutParams(params);
    }


    /**
     * Loading here starts the refresh loop each time the activity comes to the front; loadData's
     * callbacks keep it going through the timer.
     */
    @Override
    protected void onResume () {
        super.onResume();
        getAppbar().addOnOffsetChangedListener(this);
        loadData();
    }


    @Override
    protected void onPause () {
        super.onPause();

        getAppbar().removeOnOffsetChangedListener(this);
        // Cancelling stops any further timed loads while the activity is paused, and the load in
        // flight, whose answer would start the timer again. onResume loads again and restarts the
        // cycle.
        refreshTimer.cancel();
        if (currentRequest != null) currentRequest.cancel(null);
    }


    /**
     * The toolbar's up arrow only closes the screen; unlike onBackPressed it sets no result.
     */
    @Override
    public boolean onOptionsItemSelected (final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Only logs which map renderer the SDK picked after MapsInitializer.initialize in onCreate.
     */
    @Override
    public void onMapsSdkInitialized (@NonNull final MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                Timber.d("The latest version of the renderer is used.");
                break;
            case LEGACY:
                Timber.d("The legacy version of the renderer is used.");
                break;
        }
    }


    /**
     * @noinspection ResultOfMethodCallIgnored
     */
    @Override
    public void onMapReady (final GoogleMap googleMap) {
        // The map is a fixed preview. Pan, rotate and tilt gestures and all buttons are off,
        // leaving only zoom. It opens centred on the top stop at zoom 17 with a stop marker. The
        // my-location layer is shown only when fine location permission is already granted.
        googleMap.setBuildingsEnabled(false);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        UiSettings ui = googleMap.getUiSettings();
        ui.setMyLocationButtonEnabled(false);
        ui.setZoomControlsEnabled(false);
        ui.setRotateGesturesEnabled(false);
        ui.setScrollGesturesEnabled(false);
        ui.setCompassEnabled(false);
        ui.setMapToolbarEnabled(false);
        ui.setIndoorLevelPickerEnabled(false);
        ui.setTiltGesturesEnabled(false);
        ui.setZoomGesturesEnabled(true);

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stopLocation, 17));
        googleMap.addMarker(MapUtils.createBottomMarker(stopLocation, R.drawable.icon_stop_map));
        // From here on the live bus markers can draw onto this map.
        liveBusMarkers.setMap(googleMap);
    }


    /**
     * Toggles first, then redraws the button so its icon and description match the new state.
     */
    public void onFavoritesButtonClicked () {
        getCurrentDeparture().toggleFavorites();
        updateActionButton();
    }


    private void setupClickListener () {
        getFavorite().setOnClickListener((view) -> onFavoritesButtonClicked());
    }


    /**
     * verticalOffset is 0 when fully expanded and grows negative as the bar collapses. The icon
     * stays black while the visible part still exceeds two toolbar heights. For example, with a
     * 600 px app bar and a 150 px toolbar the threshold is 300: offset 0 gives 300 and black,
     * offset -350 gives -50 and white.
     */
    @Override
    public void onOffsetChanged (final AppBarLayout appBarLayout, final int verticalOffset) {
        int actionBarHeight = 2 * toolbarHeight.get();
        int collapsingHeight = verticalOffset + (appBarLayout.getHeight() - actionBarHeight);
        int color = collapsingHeight > 0 ? colorBlack : colorWhite;
        setAppBarColor(color);
    }


    /**
     * The tinted arrow is set again as the home indicator so the new tint shows. The drop shadow,
     * if present, is visible only in the white state. The title is hidden again on every call.
     */
    private void setAppBarColor (int color) {
        backArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(backArrow);
        if (null != dropShadow) {
            dropShadow.setVisibility(color == colorBlack ? View.GONE : View.VISIBLE);
        }
        actionBar.setDisplayShowTitleEnabled(false);
    }


    /**
     * Reached only from DetailStopView rows, which get this listener only when the screen is not
     * root. It hands the tapped stop's location back to the caller and closes.
     */
    @Override
    public void onClick (View view) {
        DetailStopView dsv = (DetailStopView) view;
        Stop stop = dsv.getTimetableStop();
        Intent i = new Intent();
        i.putExtra(MainFragment.EXTRA_LOCATION, stop.getLocation());
        setResult(RESULT_OK, i);
        finish();
    }


    /**
     * Shows the loading view and asks for a fresh timetable for the same route, direction and via,
     * starting at the stop currently on top.
     */
    private void loadData () {
        getLoadingView().startLoading();
        // Captured before the request so the answer is matched against the stop that was on top
        // when loading began.
        final Stop initialStop = timetable.getStop(stopIndex);
        currentRequest = ContentManager.getInstance(this).getTimetables(initialStop.getId(), timetable.getRouteId(), timetable.getDirection(), timetable.getVia(),
                                                       new WebserviceCallback<Timetable>() {
                                                           @Override
                                                           public void onResult (Timetable timetable) {
                                                               if (timetable != null) {
                                                                   int stopIndex = getCurrentStopIndex(timetable, initialStop, RouteDetailActivity.this.stopIndex);
                                                                   // If the top stop is not found, the old timetable,
                                                                   // index and views stay as they are, and the
                                                                   // loading view and timer carry on as after an error.
                                                                   if (stopIndex < 0) {
                                                                       onCallDone();
                                                                       return;
                                                                   }
                                                                   // Index and timetable are replaced together before
                                                                   // the views are refreshed, so the header, alerts and
                                                                   // bus markers all use the new data at the same
                                                                   // index.
                                                                   RouteDetailActivity.this.stopIndex = stopIndex;

                                                                   RouteDetailActivity.this.timetable = timetable;
                                                                   getCurrentDeparture().setTimetable(timetable, RouteDetailActivity.this.stopIndex);
                                                                   updateAlarms(timetable);
                                                                   // Called before the bus markers are updated, so the
                                                                   // next refresh is already scheduled even while the
                                                                   // markers are redrawn.
                                                                   onCallDone();
                                                                   liveBusMarkers.updateBusMarkers(RouteDetailActivity.this.timetable, RouteDetailActivity.this.stopIndex);
                                                               }
                                                           }


                                                           /* On errors the refresh timer has to be restarted as well,
                                                            * otherwise it would not run again.
                                                            */
                                                           @Override
                                                           public void onError () {
                                                               onCallDone();
                                                           }


                                                           /**
                                                            * finds the displayed stop in the loaded timetable by its name.
                                                            * @param timetable - the loaded timetable
                                                            * @param initialStop - the stop that is displayed on the top of detail view
                                                            * @param oldStopIndex - the previous index of the displayed stop
                                                            * @return the current index of the displayed stop, otherwise -1
                                                            */
                                                           private int getCurrentStopIndex (Timetable timetable, Stop initialStop, int oldStopIndex) {
                                                               // The old index is tried first as a fast path.
                                                               // Otherwise the list is scanned and the first stop
                                                               // with an equal name wins. For example, with stops
                                                               // [X, A, B], top stop A and old index 2, B does not
                                                               // match, so the scan returns 1.
                                                               String initalStopName = initialStop.getName();
                                                               Stop hopingDisplayedStop = timetable.getStop(oldStopIndex);
                                                               if (hopingDisplayedStop == null) return -1;
                                                               if (hopingDisplayedStop.getName().equals(initalStopName)) return oldStopIndex;

                                                               List<Stop> stopList = timetable.getStops();
                                                               for (int i = 0; i < stopList.size(); ++i) {
                                                                   if (stopList.get(i).getName().equals(initalStopName)) return i;
                                                               }
                                                               return -1;
                                                           }


                                                           // Cancelling before start makes the timer count a
                                                           // full interval again even if it was still running.
                                                           private void onCallDone () {
                                                               getLoadingView().stopLoading();
                                                               refreshTimer.cancel();
                                                               refreshTimer.start();
                                                           }
                                                       });
    }


    /**
     * The tick interval equals the total time, so the timer acts as a single delay. onFinish loads
     * again, and each finished or failed load restarts it through onCallDone, which forms the
     * refresh loop.
     */
    private void initializeRefreshTimer () {
        refreshTimer = new CountDownTimer(Constants.REFRESH_TIMEOUT_MS_ROUTE_DETAIL, Constants.REFRESH_TIMEOUT_MS_ROUTE_DETAIL) {
            @Override
            public void onTick (final long millisUntilFinished) {
            }


            @Override
            public void onFinish () {
                loadData();
            }
        };
    }


    /**
     * The route colour fills the collapsing toolbar, alert box and status bar, while the accent
     * colour tints the favorites button. The window flag is needed for setStatusBarColor to take
     * effect.
     */
    @SuppressWarnings("deprecation")
    private void setColors () {
        ColorProvider colorProvider = ColorProvider.getInstance(this);
        final int mainColor = colorProvider.getRouteColor(timetable);
        final int fabColor = colorProvider.getAccentColor(timetable);
        getCollapsingToolbar().setTitleEnabled(false);
        getCollapsingToolbar().setContentScrimColor(mainColor);
        getCollapsingToolbar().setBackgroundColor(mainColor);
        getCollapsingToolbar().setExpandedTitleColor(mainColor);
        getFavorite().setBackgroundTintList(ColorStateList.valueOf(fabColor));
        getAlert().setBackgroundColor(mainColor);
        Window window = getWindow();
        int windowFlags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.addFlags(windowFlags);
        window.setStatusBarColor(mainColor);
    }


    /**
     * Both the icon and the spoken description follow the favorite state; the description names
     * the route.
     */
    private void updateActionButton () {
        getFavorite().setImageResource(getCurrentDeparture().isRouteFavorite() ? R.drawable.icon_action_favorite_on : R.drawable.icon_action_favorite_off);
        getFavorite().setContentDescription(getCurrentDeparture().isRouteFavorite() ? resources.getString(R.string.accessibility_remove_from_favorite, timetable.getRoute()) : resources.getString(R.string.accessibility_add_to_favorite, timetable.getRoute()));
    }


    /**
     * The container is emptied first so repeated refreshes do not stack old alerts. A null or
     * empty list hides the alert box.
     */
    @SuppressWarnings("deprecation")
    private void updateAlarms (Timetable timetable) {
        List<String> alerts = timetable.getAlerts();
        getAlertMessageContainer().removeAllViews();
        if (alerts == null || alerts.isEmpty()) {
            getAlert().setVisibility(View.GONE);
        }
        else {
            getAlert().setVisibility(View.VISIBLE);
            // The pixel dimension is divided by density and applied as sp, so the text follows the
            // user's font scale. For example, 42 px at density 3 gives 14, set as 14 sp.
            float textSizePx = getResources().getDimension(R.dimen.alert_text_size_small);
            float scaleDensity = getResources().getDisplayMetrics().density;
            int margin = getResources().getDimensionPixelOffset(R.dimen.route_detail_alert_margin_top);
            for (int i = 0; i < alerts.size(); i++) {
                String errorMessage = alerts.get(i);
                TextView t = new TextView(this);

                // Add margins for all views except the first one
                if (i > 0) {
                    // Every alert after the first gets a top margin, spacing the alerts apart
                    // without a gap above the first.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, margin, 0, 0);
                    t.setLayoutParams(params);
                }

                t.setTextColor(ContextCompat.getColor(this, R.color.white));
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizePx / scaleDensity);
                t.setText(trimAlert(errorMessage));

                getAlertMessageContainer().addView(t);
            }
        }
    }


    /**
     * The marker token is removed before the single brackets; the other order would leave its word
     * behind. For example, ">>>INFO<<< Delay" becomes "Delay", and "a <b>" becomes "a b".
     */
    private String trimAlert (String errorMessage) {
        return errorMessage.replace(">>>INFO<<<", "").replace("<", "").replace(">", "").trim();
    }


    /**
     * Like each getter below, this returns the view from whichever layout onCreate inflated and
     * throws if neither or both bindings are set.
     */
    private FloatingActionButton getFavorite () {
        if (singleBinding != null && binding == null) return singleBinding.lineDetailFavorite;
        else if (singleBinding == null && binding != null) return binding.lineDetailFavorite;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    private RelativeLayout getAlert () {
        if (singleBinding != null && binding == null) return singleBinding.lineDetailAlert;
        else if (singleBinding == null && binding != null) return binding.lineDetailAlert;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    private CollapsingToolbarLayout getCollapsingToolbar () {
        if (singleBinding != null && binding == null) return singleBinding.lineDetailCollapsingToolbar;
        else if (singleBinding == null && binding != null) return binding.lineDetailCollapsingToolbar;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    private LinearLayout getAlertMessageContainer () {
        if (singleBinding != null && binding == null) return singleBinding.lineDetailAlertMessageContainer;
        else if (singleBinding == null && binding != null) return binding.lineDetailAlertMessageContainer;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    private AppBarLayout getAppbar () {
        if (singleBinding != null && binding == null) return singleBinding.lineDetailAppbar;
        else if (singleBinding == null && binding != null) return binding.lineDetailAppbar;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    private Toolbar getToolbar () {
        if (singleBinding != null && binding == null) return singleBinding.lineDetailToolbar;
        else if (singleBinding == null && binding != null) return binding.lineDetailToolbar;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    private LinearLayout getStopContainer () {
        if (singleBinding != null && binding == null) return singleBinding.lineDetailStopContainer;
        else if (singleBinding == null && binding != null) return binding.lineDetailStopContainer;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    private DepartureView getCurrentDeparture () {
        if (singleBinding != null && binding == null) return singleBinding.lineDetailCurrent;
        else if (singleBinding == null && binding != null) return binding.lineDetailCurrent;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    private BlankLoadingView getLoadingView () {
        if (singleBinding != null && binding == null) return singleBinding.load;
        else if (singleBinding == null && binding != null) return binding.load;
        else throw new IllegalStateException("View binding problem. No Layout was inflated");
    }


    /**
     * Hands the possibly refreshed timetable and the original list position back to the caller
     * instead of just closing.
     */
    @Override
    public void onBackPressed () {
        Intent data = new Intent();
        data.putExtra(MainFragment.EXTRA_CURRENT_TIMETABLE, timetable);
        data.putExtra(MainFragment.EXTRA_LIST_POSITION, positionInList);
        setResult(RESULT_OK, data);
        finish();
    }
}
