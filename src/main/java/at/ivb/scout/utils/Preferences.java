/*
 * Stores the app's settings and small saved data in one private SharedPreferences file named after
 * the package. Callers reach it only through the synchronized lazy singleton from getInstance.
 * Simple values are stored as booleans, longs or strings; favorite routes as a string set; stop
 * lists as ';'-joined strings; navigation inputs and histories as Moshi JSON. Every write goes
 * through commit, so each setter updates the in-memory values at once and writes to disk in the
 * background. Reading favorite routes also converts old route identifiers and persists the result,
 * so later reads see only converted ids.
 */
package at.ivb.scout.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import at.ivb.scout.R;
import at.ivb.scout.model.MyStop;
import at.ivb.scout.model.NavigationRoute;
import at.ivb.scout.model.data.NavigationInput;
import at.ivb.scout.widget.WidgetInfo;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Preferences {

    private static final String FAVORITE_ROUTES = "favorites";
    private static final String FAVORITE_STOPS = "favorite_stops";
    private static final String ONLY_SHOW_FAVORITES = "only_favorites";
    private static final String BOTTOM_NAVIGATION_ITEM = "bottom_navigation_active_item";
    private static final String NAVIGATION_ORIGIN = "a_b_navigation_origin";
    private static final String NAVIGATION_DESTINATION = "a_b_navigation_destination";
    private static final String NAVIGATION_HISTORY_ITEM = "navigation_history_active_item";
    private static final String NAVIGATION_HISTORY_ROUTES = "navigation_history_routes";
    private static final String NAVIGATION_HISTORY_LOCATIONS = "navigation_history_locations";
    private static final String LAST_ADDRESS_LOADING = "last_address_loading";
    private static final String LAST_STOP_LOADING = "last_stop_loading";

    private static final String PREFERENCE_BOTTOM_NAVIGATION_MAP = "bottom_navigation_map";
    private static final String PREFERENCE_BOTTOM_NAVIGATION_FAVORITES = "bottom_navigation_favorites";
    private static final String PREFERENCE_BOTTOM_NAVIGATION_A_B = "bottom_navigation_a_b";
    private static final String PREFERENCE_NAVIGATION_TYPE_LOCATIONS = "navigation_type_locations";
    private static final String PREFERENCE_NAVIGATION_TYPE_ROUTES = "navigation_type_routes";

    private static final String SHOW_BIKE_POI = "show_bike_pois";

    private static final String BIKE_LAST_UPDATE = "bike_last_update";

    private static final String MY_STOPS = "my_stops";
    private static final String MY_STOPS_FAVORITES_MIGRATED = "my_stops_favorites_migrated";

    /**
     * Old route id to current route name, read only by getFavoriteRoutes. No value is also a key,
     * so a converted set never converts again. Two keys share "505", so a stored {"S", "4130"}
     * collapses to {"505"}.
     */
    private static final Map<String, String> vvtRouteMap;

    private SharedPreferences sharedPreferences;
    /**
     * Lazily created shared instance; only getInstance assigns it.
     */
    private static Preferences ivbPreferences;

    static {
        Map<String, String> tmp = new HashMap<>();

        // Conversion from old route names to VVT route names (needed for updating favorites)
        tmp.put("D", "501");
        tmp.put("E", "502");
        tmp.put("DE", "503");
        tmp.put("N17", "502N");
        tmp.put("4", "504");
        tmp.put("S", "505");
        tmp.put("ST", "590");
        tmp.put("N18", "590N");
        tmp.put("4123", "456");
        tmp.put("4169", "469");
        tmp.put("4162", "404");
        tmp.put("N11", "404N");
        tmp.put("N12", "464N");
        tmp.put("4142", "401");
        tmp.put("4161", "405");
        tmp.put("4168", "408");
        tmp.put("4175", "470");
        tmp.put("4132", "530");
        tmp.put("4130", "505");
        tmp.put("N14", "540N");
        tmp.put("4141", "560");
        tmp.put("N16", "560N");
        tmp.put("4140", "589");
        tmp.put("8357", "509");
        vvtRouteMap = Collections.unmodifiableMap(tmp);
    }


    /**
     * Synchronized so two threads calling at once cannot create two instances; the Context passed
     * after the first call is ignored.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (ivbPreferences == null) {
            ivbPreferences = new Preferences(context);
        }
        return ivbPreferences;
    }

    /**
     * Only the SharedPreferences handle is kept, not the Context itself.
     */
    private Preferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as "" and fromPreferenceValue maps it to ITEM_MAP.
     */
    public BottomNavigationPreference getBottomNavigationPreference() {
        String preferenceValue = sharedPreferences.getString(BOTTOM_NAVIGATION_ITEM, "");
        return BottomNavigationPreference.fromPreferenceValue(preferenceValue);
    }

    public void setBottomNavigationPreference(BottomNavigationPreference preference) {
        commit(sharedPreferences.edit().putString(BOTTOM_NAVIGATION_ITEM, preference.getPreferenceValue()));
    }

    public Set<String> getFavoriteRoutes() {

        // Stored favorites may still use old route identifiers, so convert them to VVT route names
        // and persist the converted set if anything changed:
        Set<String> favoriteIds = sharedPreferences.getStringSet(FAVORITE_ROUTES, new HashSet<String>());
        // A new HashSet is built instead of editing the set returned by getStringSet, and the
        // caller receives this mutable copy. Example: stored {"D", "7"} gives {"501", "7"} with
        // updated set to true.
        Set<String> newFavorites = new HashSet<>();
        boolean updated = false;
        for (String route : favoriteIds) {
            if (vvtRouteMap.containsKey(route)) {
                newFavorites.add(vvtRouteMap.get(route)); // add converted id
                updated = true;
            } else {
                newFavorites.add(route);
            }
        }
        // Writes back only when at least one id was converted, so reads of an already converted
        // set cause no write.
        if (updated) {
            setFavoriteRoutes(newFavorites);
        }
        return newFavorites;
    }

    public List<Long> getFavoriteStops() {
        // Splits the stored string on ';', drops empty pieces and parses each as a long, so
        // "12;;34" gives [12, 34] and an unset key gives an empty list; a non-numeric piece throws
        // NumberFormatException.
        return Lists.newArrayList(Iterables.transform(Splitter.on(';').omitEmptyStrings().split(sharedPreferences.getString(FAVORITE_STOPS, "")), Long::parseLong));
    }

    public void setFavoriteRoutes(Set<String> favorites) {
        commit(sharedPreferences.edit().putStringSet(FAVORITE_ROUTES , favorites));
    }

    public void saveWidgetInfo(WidgetInfo widgetInfo) {
        // Each widget gets its own key built from its id, e.g. id 7 is stored under "widget7".
        commit(sharedPreferences.edit().putString("widget" + widgetInfo.getWidgetId(), widgetInfo.toString()));
    }

    public WidgetInfo loadWidgetInfo(int widgetId) {
        String widgetData = sharedPreferences.getString("widget" + widgetId, null);
        // Returns null for a widget id that has no saved entry.
        if (widgetData == null) {
            return null;
        } else {
            return WidgetInfo.fromString(widgetId, widgetData);
        }
    }

    public void deleteWidgetInfo(int widgetId) {
        commit(sharedPreferences.edit().remove("widget" + widgetId));
    }

    /**
     * Adds a route to the stored favorite routes.
     *
     * @param route the route to add
     * @return <code>true</code> if route was added, <code>false</code> if route is already in
     *        favorites and nothing changed.
     */
    public boolean addFavoriteRoute(String route) {
        // Reads through getFavoriteRoutes, so any old ids are converted before the new route is
        // checked and added.
        Set<String> newFavorites = getFavoriteRoutes();
        if (!newFavorites.contains(route)) {
            newFavorites.add(route);
            setFavoriteRoutes(newFavorites);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true and persists the smaller set only when the route was present; otherwise nothing
     * is written.
     */
    public boolean removeFavoriteRoute(String route) {
        Set<String> newFavorites = getFavoriteRoutes();
        if (newFavorites.contains(route)) {
            newFavorites.remove(route);
            setFavoriteRoutes(newFavorites);
            return true;
        } else {
            return false;
        }
    }

    public boolean onlyShowFavorites() {
        return sharedPreferences.getBoolean(ONLY_SHOW_FAVORITES, false);
    }

    public void setOnlyShowFavorites(boolean showOnlyFavorites) {
        commit(sharedPreferences.edit().putBoolean(ONLY_SHOW_FAVORITES, showOnlyFavorites));
    }

    public void setShowCityBikePois(boolean showPois) {
        commit(sharedPreferences.edit().putBoolean(SHOW_BIKE_POI, showPois));
    }

    public Long getLastBikePoiUpdate() {
        // -1 means no update time has been stored yet.
        return sharedPreferences.getLong(BIKE_LAST_UPDATE, -1);
    }

    public void setLastBikePoiUpdate(Long lastUpdate) {
        commit(sharedPreferences.edit().putLong(BIKE_LAST_UPDATE, lastUpdate));
    }

    public boolean showCityBikePois() {
        // Bike POIs are shown unless they were explicitly turned off.
        return sharedPreferences.getBoolean(SHOW_BIKE_POI, true);
    }

    public void setLastAddressLoading() {
        // Stores the current wall-clock time in milliseconds since the epoch.
        commit(sharedPreferences.edit().putLong(LAST_ADDRESS_LOADING, System.currentTimeMillis()));
    }

    public long getLastAddressLoading() {
        // 0 means addresses were never loaded.
        return sharedPreferences.getLong(LAST_ADDRESS_LOADING, 0);
    }

    public void setLastStopLoading() {
        commit(sharedPreferences.edit().putLong(LAST_STOP_LOADING, System.currentTimeMillis()));
    }

    public long getLastStopLoading() {
        return sharedPreferences.getLong(LAST_STOP_LOADING, 0);
    }

    public boolean isFavoritesMigratedToMyStops() {
        // False until setFavoritesMigrated has been called once.
        return sharedPreferences.getBoolean(MY_STOPS_FAVORITES_MIGRATED, false);
    }

    public void setFavoritesMigrated() {
        commit(sharedPreferences.edit().putBoolean(MY_STOPS_FAVORITES_MIGRATED, true));
    }

    public List<MyStop> getMyStops() {
        // A null or empty stored string gives an empty list. Otherwise each ';'-separated piece is
        // passed to MyStop.deserialize in stored order.
        String myStopString = sharedPreferences.getString(MY_STOPS, null);

        List<MyStop> myStopList = new ArrayList<>();

        if (TextUtils.isEmpty(myStopString)) {
            return myStopList;
        }

        for (String stopString : myStopString.split(";")) {
            myStopList.add(MyStop.deserialize(stopString));
        }

        return myStopList;
    }

    public void setMyStops(List<MyStop> myStops) {
        StringBuilder myStopsStringBuilder = new StringBuilder();

        // Joins serialized stops with ';' and no trailing separator, e.g. two stops become "a;b".
        // The round trip through getMyStops only holds if serialize never outputs ';'.
        for (MyStop myStop : myStops) {
            if (myStopsStringBuilder.length() > 0) {
                myStopsStringBuilder.append(";");
            }

            myStopsStringBuilder.append(myStop.serialize());
        }

        commit(sharedPreferences.edit().putString(MY_STOPS, myStopsStringBuilder.toString()));
    }

    public NavigationInput getABNavigationOrigin() {
        String navigationInputString = sharedPreferences.getString(NAVIGATION_ORIGIN, "");
        // Yields null when parsing throws an IOException.
        return fromJson(navigationInputString, getJsonAdapter(NavigationInput.class), null);
    }

    public void setABNavigationOrigin(NavigationInput navigationInput) {
        JsonAdapter<NavigationInput> jsonAdapter = getJsonAdapter(NavigationInput.class);
        // The whole input is stored as one JSON string under its own key; the destination setter
        // follows the same pattern.
        String serializedNavigation = jsonAdapter.toJson(navigationInput);

        commit(sharedPreferences.edit().putString(NAVIGATION_ORIGIN, serializedNavigation));
    }

    public NavigationInput getABNavigationDestination() {
        String navigationInputString = sharedPreferences.getString(NAVIGATION_DESTINATION, "");
        return fromJson(navigationInputString, getJsonAdapter(NavigationInput.class), null);
    }

    public void setABNavigationDestination(NavigationInput navigationInput) {
        JsonAdapter<NavigationInput> jsonAdapter = getJsonAdapter(NavigationInput.class);
        String serializedNavigation = jsonAdapter.toJson(navigationInput);

        commit(sharedPreferences.edit().putString(NAVIGATION_DESTINATION, serializedNavigation));
    }

    public NavigationHistoryTypePreference getNavigationHistoryItemPreference() {
        String preferenceValue = sharedPreferences.getString(NAVIGATION_HISTORY_ITEM, "");
        // Any stored value other than the routes value, including an unset key, maps to LOCATIONS.
        return NavigationHistoryTypePreference.fromPreferenceValue(preferenceValue);
    }

    public void setNavigationHistoryItemPreference(NavigationHistoryTypePreference preference) {
        commit(sharedPreferences.edit().putString(NAVIGATION_HISTORY_ITEM, preference.getPreferenceValue()));
    }

    public List<NavigationRoute> getNavigationHistoryRoutes() {
        JsonAdapter<List<NavigationRoute>> jsonRoutesAdapter = getJsonListAdapter(NavigationRoute.class);
        // "[]" is the default, so an unset history parses to an empty list. An empty ArrayList is
        // returned only if parsing throws an IOException.
        return fromJson(sharedPreferences.getString(NAVIGATION_HISTORY_ROUTES, "[]"), jsonRoutesAdapter, new ArrayList<>());
    }

    public void setNavigationHistoryRoutes(List<NavigationRoute> route) {
        JsonAdapter<List<NavigationRoute>> jsonAdapter = getJsonListAdapter(NavigationRoute.class);

        String serializedRoute = jsonAdapter.toJson(route);

        commit(sharedPreferences.edit().putString(NAVIGATION_HISTORY_ROUTES, serializedRoute));
    }

    public List<NavigationInput> getNavigationHistoryLocations() {
        JsonAdapter<List<NavigationInput>> jsonListAdapter = getJsonListAdapter(NavigationInput.class);
        return fromJson(sharedPreferences.getString(NAVIGATION_HISTORY_LOCATIONS, "[]"), jsonListAdapter, new ArrayList<>());
    }

    public void setNavigationHistoryLocations(List<NavigationInput> locations) {
        JsonAdapter<List<NavigationInput>> jsonAdapter = getJsonListAdapter(NavigationInput.class);

        String serializedLocations = jsonAdapter.toJson(locations);

        commit(sharedPreferences.edit().putString(NAVIGATION_HISTORY_LOCATIONS, serializedLocations));
    }

    private <T> JsonAdapter<List<T>> getJsonListAdapter(Class<T> genericDataClass) {
        // Builds the runtime type List<T> so Moshi can pick an element adapter for the generic
        // list.
        ParameterizedType navigationType = Types.newParameterizedType(List.class, genericDataClass);
        // A new Moshi is built on every call. KotlinJsonAdapterFactory is added last, so it
        // handles only classes that the built-in adapters do not.
        Moshi moshi = new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build();

        return moshi.adapter(navigationType);
    }

    private <T> JsonAdapter<T> getJsonAdapter(Class<T> dataClass) {
            Moshi moshi = new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build();

        return moshi.adapter(dataClass);
    }

    /**
     * Only IOException is caught and turned into defaultData. Other exceptions thrown by the
     * adapter reach the caller.
     */
    private <T> T fromJson(String json, JsonAdapter<T> jsonAdapter, T defaultData) {
        try {
            return jsonAdapter.fromJson(json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return defaultData;
    }

    /**
     * apply() updates the in-memory preferences immediately and writes the file asynchronously, so
     * a read right after any setter already sees the new value.
     */
    private void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /**
     * Links each bottom navigation item to the string stored for it and to its menu item resource
     * id.
     */
    public enum BottomNavigationPreference {

        ITEM_MAP(PREFERENCE_BOTTOM_NAVIGATION_MAP, R.id.bottom_navigation_map),
        ITEM_FAVORITES(PREFERENCE_BOTTOM_NAVIGATION_FAVORITES, R.id.bottom_navigation_favorites),
        ITEM_A_B(PREFERENCE_BOTTOM_NAVIGATION_A_B, R.id.bottom_navigation_ab);

        private String preferenceValue;
        private int itemId;

        BottomNavigationPreference(String preferenceValue, int itemId) {
            this.preferenceValue = preferenceValue;
            this.itemId = itemId;
        }

        public int getItemId() {
            return itemId;
        }

        public String getPreferenceValue() {
            return preferenceValue;
        }

        /**
         * The switch throws on a null value. The getter never passes null because it defaults to
         * "", and any unknown value falls back to ITEM_MAP.
         */
        public static BottomNavigationPreference fromPreferenceValue(String preferenceValue) {
            switch (preferenceValue) {
                case PREFERENCE_BOTTOM_NAVIGATION_FAVORITES:
                    return ITEM_FAVORITES;
                case PREFERENCE_BOTTOM_NAVIGATION_A_B:
                    return ITEM_A_B;
                default:
                    return ITEM_MAP;
            }
        }
    }

    /**
     * Each constant pairs its stored string with a fixed index, 0 for LOCATIONS and 1 for ROUTES.
     */
    public enum NavigationHistoryTypePreference {

        LOCATIONS(PREFERENCE_NAVIGATION_TYPE_LOCATIONS, 0),
        ROUTES(PREFERENCE_NAVIGATION_TYPE_ROUTES, 1);

        private String preferenceValue;
        private int itemIndex;

        NavigationHistoryTypePreference(String preferenceValue, int itemIndex) {
            this.preferenceValue = preferenceValue;
            this.itemIndex = itemIndex;
        }

        public int getItemIndex() {
            return itemIndex;
        }

        public String getPreferenceValue() {
            return preferenceValue;
        }

        /**
         * Only the exact routes value gives ROUTES; every other string gives LOCATIONS.
         */
        public static NavigationHistoryTypePreference fromPreferenceValue(String preferenceValue) {
            if (preferenceValue.equals(PREFERENCE_NAVIGATION_TYPE_ROUTES)) {
                return ROUTES;
            } else {
                return LOCATIONS;
            }
        }
    }
}
