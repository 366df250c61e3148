/*
 * Groups stop fields with nullable lists of departures and alerts, so callers must check both
 * lists for null.
 */
package at.ivb.scout.model.server

data class ServerTimetableStop(val stopID: Long?,
                    val name: String?,
                    val current: Boolean?,
                    val departures: List<ServerTimetableDeparture>?,
                    val alerts: List<String>?)
