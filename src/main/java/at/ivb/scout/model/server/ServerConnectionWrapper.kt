/*
 * Server reply where error, connection and location refinement are each nullable.
 */
package at.ivb.scout.model.server

data class ServerConnectionWrapper(
    val error : ServerVaoError?,
    val connection : ServerABNavigationObject?,
    val locationRefinement: ServerLocationRefinement?
)
