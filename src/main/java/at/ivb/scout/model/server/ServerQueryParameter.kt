/*
 * Holds the inputs of a query from an origin to a destination: each end has a nullable name and
 * coordinates kept as text, plus a non-null type.
 */
package at.ivb.scout.model.server

data class ServerQueryParameter(val origin: String?,
                                val originLat: String?,
                                val originLng: String?,
                                val originType: String,
                                val destination: String?,
                                val destinationLat: String?,
                                val destinationLng: String?,
                                val destinationType: String,
                                val time: String,
                                val isArrival: String,
                                val resolveGis: String
)
