/*
 * Carries a connection search result: the query parameters, the scroll tokens keyed by direction,
 * and the connections found. Departure and arrival are rebuilt on every access from the query's
 * origin and destination fields. An address type gives a name with zero coordinates, and a
 * coordinate type gives an empty name with the latitude and longitude.
 */
package at.ivb.scout.model.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class ABNavigationObject(var queryParameter: VaoQueryParameter?, var scrollContext: MutableMap<ScrollContext.Type, String>,
                              var connections: List<VaoConnection>): Parcelable {

    // Falls back to the first connection's departure when the query parameters give no usable location
    val departure: VaoLocation
    get() {
        val departureString = queryParameter?.origin
        // The type string is upper-cased with the default locale, and any name that fails to parse
        // becomes ADDRESS. A null type leaves this null, which skips both branches below.
        val departureType = queryParameter?.originType?.run {
            try {
                VaoLocation.VaoLocationType.valueOf(this.toUpperCase(Locale.getDefault()))
            } catch (e: Exception) {
                VaoLocation.VaoLocationType.ADDRESS
            }
        }
        val departureLt = queryParameter?.originLat?.toDouble()
        val departureLg = queryParameter?.originLng?.toDouble()
        return if (departureString != null && departureType == VaoLocation.VaoLocationType.ADDRESS) {
            VaoLocation(departureString, departureType, 0.0, 0.0)
        } else if (departureLt != null && departureLg != null && departureType == VaoLocation.VaoLocationType.COORD) {
            VaoLocation("", departureType, departureLt, departureLg)
        } else {
            // `first()` throws on an empty list, so this fallback needs at least one connection.
            connections.first().departure
        }
    }

    // Falls back to the first connection's arrival when the query parameters give no usable location
    val arrival: VaoLocation
        get() {
            val arrivalString = queryParameter?.destination
            // Parsed like the origin type, so an unknown value falls back to ADDRESS.
            val arrivalType = queryParameter?.destinationType?.run {
                try {
                    VaoLocation.VaoLocationType.valueOf(this.toUpperCase(Locale.getDefault()))
                } catch (e: Exception) {
                    VaoLocation.VaoLocationType.ADDRESS
                }
            }
            val arrivalLt = queryParameter?.destinationLat?.toDouble()
            val arrivalLg = queryParameter?.destinationLng?.toDouble()
            return if (arrivalString != null && arrivalType == VaoLocation.VaoLocationType.ADDRESS) {
                VaoLocation(arrivalString, arrivalType, 0.0, 0.0)
            } else if (arrivalLt != null && arrivalLg != null && arrivalType == VaoLocation.VaoLocationType.COORD) {
                VaoLocation("", arrivalType, arrivalLt, arrivalLg)
            } else {
                connections.first().arrival
            }
        }

    /**
     * Only the presence of the key is checked, and the stored token is not read.
     */
    fun hasBackwardScrollContext() = scrollContext.containsKey(ScrollContext.Type.SCROLLBACKWARD)
    fun hasForwardScrollContext() = scrollContext.containsKey(ScrollContext.Type.SCROLLFORWARD)
}
