/*
 * Holds one departure entry as an immutable data class. Every field is nullable, so readers must
 * handle absent values, including latitude and longitude stored as Long.
 */
package at.ivb.scout.model.server

data class ServerTimetableDeparture(val plabel: String?,
                         val realtime: Boolean?,
                         val tripID: Long?,
                         val minutes: Double?,
                         val stat: String?,
                         val time: String?,
                         val latitude: Long?,
                         val longitude: Long?,
                         val bearing: Int?,
                         val hasbikerack: Int?)
