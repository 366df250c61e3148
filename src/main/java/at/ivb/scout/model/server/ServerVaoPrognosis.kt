package at.ivb.scout.model.server

/**
 * Real-time prognosis data
 */
data class ServerVaoPrognosis(
    val status: String,
    val departureTime: String?,
    val departureDate: String?,
    val arrivalTime: String?,
    val arrivalDate: String?
)
