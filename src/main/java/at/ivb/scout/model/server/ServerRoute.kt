/*
 * Holds a route's numeric uid together with its name.
 */
package at.ivb.scout.model.server

data class ServerRoute(val uid: Long, val name: String)
