/*
 * Holds a name, a type string and non-null Double lat and lng.
 */
package at.ivb.scout.model.server

data class ServerVaoLocation(val name: String,
                        val type: String,
                        val lat: Double,
                        val lng: Double)
