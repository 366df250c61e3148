/*
 * Holds one favorite-route change as a value passed between components: the route, whether it was
 * added, and whether a reordering should be forced.
 */
package at.ivb.scout.events;

public class FavoritesToggledEvent {

    private String route;
    /**
     * Set only by the constructor; nothing in this class changes these fields afterwards.
     */
    private boolean forceReordering;
    private boolean favoriteRouteAdded;

    public FavoritesToggledEvent(String route, boolean forceReordering, boolean favoriteRouteAdded) {
        this.route = route;
        this.forceReordering = forceReordering;
        this.favoriteRouteAdded = favoriteRouteAdded;
    }

    public String getRoute() {
        return route;
    }

    public boolean isFavoriteRouteAdded() {
        return favoriteRouteAdded;
    }

    public boolean forceReordering() {
        return forceReordering;
    }
}
