/*
 * Holds four nullable route fields; the data class gives value-based equality and copy.
 */
package at.ivb.scout.model.server

data class ServerTimetableRoute(val routeID: Long?,
                     val name: String?,
                     val direction: String?,
                     val via: String?)
