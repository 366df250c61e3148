/*
 * Keeps the most recent navigation routes and locations in two observable lists that are backed by
 * persisted preferences. `init` must run before `update` or `insert`, because both read the
 * late-initialised application. `insert` moves a route, and then its origin and destination, to
 * the front of their lists. Each list is trimmed to its cap, and each updated list is written to
 * preferences before the observed value changes.
 */
package at.ivb.scout.model

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import at.ivb.scout.model.data.NavigationInput
import at.ivb.scout.utils.Preferences

class NavigationHistoryViewModel : ViewModel() {

    companion object {
        const val MAX_NAVIGATION_ROUTES = 20
        const val MAX_NAVIGATION_LOCATIONS = 20

        fun create(activity: FragmentActivity): NavigationHistoryViewModel {
            return ViewModelProviders.of(activity).get(NavigationHistoryViewModel::class.java)
        }
    }

    private lateinit var application: Application

    /**
     * Stays null until `update` or `insert` runs.
     */
    var routes = MutableLiveData<List<NavigationRoute>>()
    var locations = MutableLiveData<List<NavigationInput>>()

    fun init(application: Application) {
        this.application = application
    }

    fun update() {
        routes.value = loadRoutes()
        locations.value = loadLocations()
    }

    private fun loadRoutes(): List<NavigationRoute> {
        return Preferences.getInstance(application).navigationHistoryRoutes
    }
    private fun loadLocations(): List<NavigationInput> {
        return Preferences.getInstance(application).navigationHistoryLocations
    }

    fun insert(route: NavigationRoute) {
        addRoute(route)
        addLocations(route)
    }

    private fun addRoute(route: NavigationRoute) {
        // A null or empty value triggers a reload from preferences, so an insert made before
        // `update` still keeps the stored history.
        if(routes.value.isNullOrEmpty())
            routes.value = loadRoutes()
        val shortenedList = routes.value!!.toMutableList()
        // The removal uses data-class equality, so a repeated route moves to the front instead of
        // appearing twice.
        shortenedList.remove(route)
        shortenedList.add(0, route)
        // For example, 20 stored routes plus a new one give 21 entries, and the oldest is dropped.
        val finalList = shortenedList.subList(0, Math.min(shortenedList.size, MAX_NAVIGATION_ROUTES))

        Preferences.getInstance(application).navigationHistoryRoutes = finalList
        routes.value = finalList
    }

    private fun addLocations(route: NavigationRoute) {
        if (locations.value.isNullOrEmpty())
            locations.value = loadLocations()
        val shortenedList = locations.value?.toMutableList()!!
        // For example, [A, B, C] with route B→A becomes [C] after both removals and [B, A, C]
        // after the insertions.
        shortenedList.remove(route.destination)
        shortenedList.remove(route.origin)
        shortenedList.add(0, route.destination)
        // The origin goes in front of the destination, and a route whose ends are equal adds only
        // one entry.
        if (route.origin != route.destination)
            shortenedList.add(0, route.origin)
        val finalList = shortenedList.subList(0, Math.min(shortenedList.size, MAX_NAVIGATION_LOCATIONS))

        Preferences.getInstance(application).navigationHistoryLocations = finalList
        locations.value = finalList
    }
}
