/*
 * Nests one ServerRoute under a route field, one level deeper.
 */
package at.ivb.scout.model.server

data class ServerRouteWrapper(val route: ServerRoute)
