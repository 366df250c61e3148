/*
 * Holds a stop's uid and name, plus latitude and longitude as doubles.
 */
package at.ivb.scout.model.server

data class ServerStop(val uid: Long, val name: String, val lat: Double, val lon: Double)
