/*
 * Callbacks a trip form raises for its fields, and a search with nullable endpoints, a time and a
 * departure flag.
 */
package at.ivb.scout.view

import at.ivb.scout.model.data.NavigationInput
import java.util.Calendar

interface NavigationCallback {
    fun onOriginClick()
    fun onDestinationClick()
    fun onLocateMeClick()
    fun onTimeClick(currentTime: Calendar)
    fun onSearchClick(origin: NavigationInput?, destination: NavigationInput?, time: Calendar, isTimeDeparture: Boolean)
}
