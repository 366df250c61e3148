package at.ivb.scout.model.data

import java.io.Serializable

/**
 * Not a data class, so two locations with identical fields still compare unequal.
 */
class Location(
    /**
     * The name to display, e.g. "H Congress Innsbruck"
     */
    val name: String,
    /**
     * E.g. "Stop", "PointOfInterest"
     */
    val type: String,
    val latitude: Double,
    val longitude: Double,
    /**
     * External id of the location
     */
    val externalId: String,
    /**
     * Stop number of the location
     */
    val stationNumber: String
) : Serializable
