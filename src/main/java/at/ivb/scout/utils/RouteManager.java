/*
 * Builds the departure list that the adapter shows. It starts from the full timetable list,
 * narrows it to the routes the RouteFilter view includes, and then either keeps only favorite
 * routes or moves favorites to the top. Favorites and the favorites-only flag come from
 * Preferences. Changes arrive from three places: the filter view's listener, FavoritesToggledEvent
 * through an EventBus @Subscribe method, and onFavoritesOnlyChanged. setRouteFilterView must run
 * before setTimetable or any filter change, because those paths use routeFilter and
 * includedRoutes.
 */
package at.ivb.scout.utils;

import at.ivb.scout.adapter.DepartureListAdapter;
import at.ivb.scout.events.FavoritesToggledEvent;
import at.ivb.scout.fragment.MainFragment;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.view.RouteFilter;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class RouteManager implements RouteFilter.OnRouteFilterChangeListener {

    /**
     * Kept false whenever favoriteRoutes is empty, both at startup and when the last favorite is
     * removed.
     */
    private boolean onlyShowFavorites;
    private Set<String> favoriteRoutes;
    /**
     * Routes currently selected in the filter view; an empty set means no route filter is applied.
     */
    private Set<String> includedRoutes;
    private Preferences preferences;
    private RouteFilter routeFilter;
    private FavoritesOnlyFilter favoritesOnlyFilter = new FavoritesOnlyFilter();
    private IncludedRoutesFilter includedRoutesFilter = new IncludedRoutesFilter();
    private List<Timetable> allDepartures = Lists.newArrayList();
    /**
     * Result of the last updateData and the list handed to the adapter; stays null until then.
     */
    private List<Timetable> departuresToDisplay;
    private DepartureListAdapter adapter;
    private MainFragment fragment;
    /**
     * Set when favorites-only mode is switched off inside onEvent, so the options menu is
     * invalidated on the next updateData.
     */
    private boolean invalidateOptionsMenuLater;


    public RouteManager(MainFragment fragment, DepartureListAdapter adapter) {
        preferences = Preferences.getInstance(fragment.getContext());
        this.fragment = fragment;
        this.adapter = adapter;
        initFromPreferences();
    }

    private void initFromPreferences() {
        favoriteRoutes = preferences.getFavoriteRoutes();
        // Favorites-only mode is ignored when no favorites exist, even if the stored flag is true.
        onlyShowFavorites = preferences.onlyShowFavorites() && !favoriteRoutes.isEmpty();
    }

    public void setRouteFilterView(RouteFilter routeFilter) {
        this.routeFilter = routeFilter;
        includedRoutes = Sets.newHashSet(routeFilter.getIncludedRoutes());
        routeFilter.setOnRouteFilterChangeListener(this);
    }

    public boolean isOnlyShowFavorites() {
        return onlyShowFavorites;
    }

    public boolean hasFavorites() {
        return !favoriteRoutes.isEmpty();
    }

    /**
     * The filter view is refreshed before updateData, because updateRouteButtons recomputes
     * includedRoutes, which updateData filters with.
     */
    public void setTimetable(List<Timetable> departures) {
        this.allDepartures = departures;
        routeFilter.setTimetables(departures);
        updateRouteButtons();
        updateData();
    }

    private void updateRouteButtons() {
        if (onlyShowFavorites) {
            routeFilter.showOnlyFavorites(favoriteRoutes);
        } else {
            routeFilter.showAll();
        }
        routeFilter.updateAllButtonBackgrounds();
        includedRoutes = Sets.newHashSet(routeFilter.getIncludedRoutes());
    }


    @Subscribe
    public void onEvent(FavoritesToggledEvent event) {
        // True only when the favorite set changes between empty and non-empty, e.g. adding to 0
        // favorites or removing the only 1, because only then does hasFavorites change.
        boolean updateOptionsMenuNow = (favoriteRoutes.isEmpty() && event.isFavoriteRouteAdded()) ||
                (favoriteRoutes.size() == 1 && !event.isFavoriteRouteAdded());
        invalidateOptionsMenuLater = false;
        if (event.isFavoriteRouteAdded()) {
            favoriteRoutes.add(event.getRoute());
        } else {
            favoriteRoutes.remove(event.getRoute());
        }
        // Removing the last favorite while in favorites-only mode turns the mode off and also
        // persists that change.
        if (favoriteRoutes.isEmpty() && onlyShowFavorites) {
            preferences.setOnlyShowFavorites(false);
            onlyShowFavorites = false;
            invalidateOptionsMenuLater = true;
        } else if (updateOptionsMenuNow) {
            invalidateOptionsMenu();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Indexes outside departuresToDisplay are ignored, as are calls made before the first
     * updateData.
     */
    public void updateTimeTable(int index, Timetable updatedTimetable) {
        if (departuresToDisplay != null && index < departuresToDisplay.size()) {
            departuresToDisplay.set(index, updatedTimetable);
        }
    }

    public void onFavoritesOnlyChanged(boolean checked) {
        onlyShowFavorites = checked;
        preferences.setOnlyShowFavorites(checked);
        resetRouteFilter();
        updateData();
    }

    @Override
    public void onRouteFilterChanged(List<String> routes) {
        if (includedRoutes.equals(routes)) {
            return;
        }
        // Stored as a copy, so later changes to the caller's list do not affect the filter.
        includedRoutes = Sets.newHashSet(routes);

        if (onlyShowFavorites) {
            // In favorites-only mode, a selection with no favorite left resets the filter rather
            // than showing nothing.
            if (Sets.intersection(includedRoutes, favoriteRoutes).isEmpty()) {
                // Last favorite has been filtered out, show all routes
                resetRouteFilter();
            } else {
                routeFilter.showOnlyFavorites(favoriteRoutes);
            }
        }

        updateData();
    }

    public void resetRouteFilter() {
        routeFilter.clearFilterState();
        updateRouteButtons();
    }

    private void invalidateOptionsMenu() {
        invalidateOptionsMenuLater = false;
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    private void updateData() {
        if (invalidateOptionsMenuLater) {
            invalidateOptionsMenu();
        }
        Iterable<Timetable> filteredDepartures;
        // Iterables.filter returns a lazy view, so the predicates read includedRoutes and
        // favoriteRoutes when the view is iterated below.
        if (includedRoutes.isEmpty()) {
            filteredDepartures = allDepartures;
        } else {
            filteredDepartures = Iterables.filter(allDepartures, includedRoutesFilter);
        }
        if (onlyShowFavorites) {
            departuresToDisplay = Lists.newArrayList(Iterables.filter(filteredDepartures, favoritesOnlyFilter));
        } else if (!favoriteRoutes.isEmpty()) {
            // Favorite routes are listed first, followed by all other routes
            List<Timetable> favoritesToShow = Lists.newArrayList();
            List<Timetable> otherRoutes = Lists.newArrayList();
            for (Timetable timetable : filteredDepartures) {
                if (favoriteRoutes.contains(timetable.getRoute())) {
                    favoritesToShow.add(timetable);
                } else {
                    otherRoutes.add(timetable);
                }
            }
            // The favorites are inserted at the front of the same list, which keeps each group's
            // order. For example, favorites {"501"} and departures 502, 501, 503 give 501, 502,
            // 503.
            departuresToDisplay = otherRoutes;
            otherRoutes.addAll(0, favoritesToShow);
        } else {
            departuresToDisplay = Lists.newArrayList(filteredDepartures);
        }

        // If favorites-only mode leaves nothing to show, an error is shown and the adapter keeps
        // its previous data.
        if (onlyShowFavorites && departuresToDisplay.isEmpty()) {
            fragment.showNoFavoriteError();
        } else {
            fragment.showRouteFilter();
            adapter.set(departuresToDisplay);
        }
    }


    /**
     * Inner class so the predicate always reads the manager's current includedRoutes.
     */
    private class IncludedRoutesFilter implements Predicate<Timetable> {
        @Override
        public boolean apply(Timetable timetable) {
            return includedRoutes.contains(timetable.getRoute());
        }
    }

    private class FavoritesOnlyFilter implements Predicate<Timetable> {
        @Override
        public boolean apply(Timetable departureModel) {
            return favoriteRoutes.contains(departureModel.getRoute());
        }
    }


}
