/*
 * Pairs an optional error with a non-null list of locations.
 */
package at.ivb.scout.model.server

data class ServerVaoLocationWrapper(val error: ServerVaoError?,
                               val location: List<ServerVaoLocation>)
