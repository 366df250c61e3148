/*
 * Groups a possible connection result, a location refinement and an error, and each of them may be
 * null.
 */
package at.ivb.scout.model.data

data class ConnectionWrapper(
        val connection: ABNavigationObject?,
        val locationRefinement: LocationRefinement?,
        val error: VaoError?
)
