/*
 * Holds one route's departures and ordered stops for a direction. indexOfNearestStop picks the
 * stop that nearestStop and the platform lookup use.
 */
package at.ivb.scout.model.data

import at.ivb.scout.utils.OperatorUtils

import java.io.Serializable

data class Timetable(
    val routeId: Long,
    val route: String,
    val direction: String,
    val via: String,
    val departures: List<Departure>,
    val stops: List<Stop>,
    val indexOfNearestStop: Int,
    val alerts: List<String>
) : Serializable {

    /**
     * Computed once at construction from route and routeId, and not re-evaluated later.
     */
    val isVVTRoute: Boolean = OperatorUtils.isVVT(route, routeId)

    val hasAlerts: Boolean
        get() = alerts.isNotEmpty()

    /**
     * Throws if indexOfNearestStop lies outside stops, while getStop returns null instead.
     */
    val nearestStop
        get() = stops[indexOfNearestStop]

    fun getStop(index: Int): Stop? {
        return stops.getOrNull(index)
    }

    val platform: String
        get() {
            if (nearestStop.id in STOPS_WITH_PLATFORM) {
                // Only listed stops show a platform: the label of the first departure that has a
                // non-empty one, else an empty string.
                return departures.firstOrNull { it.platformLabel.orEmpty().isNotEmpty() }?.platformLabel ?: ""
            }

            return ""
        }

    companion object {
        private const val STOPS_ID_IBK_HAUPTBAHNHOF: Long = 1187
        private val STOPS_WITH_PLATFORM = setOf(
            STOPS_ID_IBK_HAUPTBAHNHOF
        )
    }

}
