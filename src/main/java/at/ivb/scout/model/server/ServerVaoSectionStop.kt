/*
 * Describes one stop of a journey section: its location, its scheduled times, dates and platforms,
 * and an optional real-time prognosis.
 */
package at.ivb.scout.model.server

/**
 * Every time, date, platform and prognosis field is nullable, so a stop can lack any of them.
 */
data class ServerVaoSectionStop(
    val location: ServerVaoLocation,
    val arrivalTime: String?,
    val arrivalDate: String?,
    val arrivalPlatform: String?,
    val departureTime: String?,
    val departureDate: String?,
    val departurePlatform: String?,
    val prognosis: ServerVaoPrognosis?
)
