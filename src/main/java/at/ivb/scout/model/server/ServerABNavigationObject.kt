/*
 * Groups the query parameters, scroll contexts and connections of one route search.
 */
package at.ivb.scout.model.server

data class ServerABNavigationObject(
    val queryParameter: ServerQueryParameter,
    val scrollContext: List<ServerScrollContext>,
    val connections: List<ServerVaoConnection>,
)
