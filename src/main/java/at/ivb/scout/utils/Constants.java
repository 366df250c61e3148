/*
 * Holds shared constants for the app: refresh and splash timings in milliseconds, the default map
 * position and zoom levels, location request settings, the location permissions, and string lists
 * used for filtering.
 */
package at.ivb.scout.utils;

import android.Manifest;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

public final class Constants {
    public static final int MAX_SPLASH_DURATION = 2000;
    /**
     * Route detail screens refresh every 20 seconds; the general timeout is 60 seconds.
     */
    public static final int REFRESH_TIMEOUT_MS = 60 * 1000;
    public static final int REFRESH_TIMEOUT_MS_ROUTE_DETAIL = 20 * 1000;

    /**
     * 10 × 60 × 1000 ms, which is ten minutes.
     */
    public static final long BIKE_UPDATE_INTERVAL = 10 * 60 * 1000;

    public static final int MAX_SEARCH_RADIUS = 500;

    public static final int MY_STOP_ZOOM_LEVEL = 15;
    private static final double DEFAULT_LAT = 47.266958;
    private static final double DEFAULT_LNG = 11.393650;

    public static final int DEFAULT_ZOOM = 17;

    public static final LatLng DEFAULT_LATLNG = new LatLng(DEFAULT_LAT, DEFAULT_LNG);
    private static final double FALLBACK_HACK_LAT = 74.460149;
    private static final double FALLBACK_HACK_LNG = 19.061834;
    public static final LatLng FALLBACK_HACK_LATLNG = new LatLng(FALLBACK_HACK_LAT, FALLBACK_HACK_LNG);
    public static final int INITIAL_SCROLL_DELAY = 300;
    public static final int MOVE_DURATION_IN_MS = 300;

    public static final int PROGRESS_BAR_DELAY = 350;

    /**
     * This array is not final, so its reference can be replaced at runtime.
     */
    public static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final long CONTINUOUS_LOCATION_REQUESTS_INTERVAL = 3000;
    public static final float MIN_UPDATE_DISTANCE_METERS = 100;
    public static final int LOCATION_MIN_DISTANCE = 50;

    public static final int DATA_VALIDATION_TIMEOUT_MS = 60 * 1000;
    public static final List<String> NAVIGATION_FILTER_HIDDEN_TOWNS = Arrays.asList("Innsbruck");

    /**
     * Lowercase words that are used to recognize a certain kind of realtime note text.
     */
    public static final List<String> VAO_REALTIME_NOTES_IDENTIFIER_STRINGS = Arrays.asList("verbindung", "nicht", "möglich");
}
