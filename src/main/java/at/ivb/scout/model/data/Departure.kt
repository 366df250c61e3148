package at.ivb.scout.model.data

import java.io.Serializable

/**
 * Serializable, so every property type must stay serializable as well; the position fields and
 * bearing are nullable, and each can be null on its own.
 */
data class Departure(
    val displayTime: String,        // absolute departure time
    val minutes: Double,            // minutes until departure
    val tripID: Long,
    val isRealTime: Boolean,        // true iff prognosis exists
    val status: String,             // one of STATUS_*
    val platformLabel: String,      // platform at the selected location

    val latitude: Double?,
    val longitude: Double?,
    val bearing: Int?,              // vehicle orientation

    val hasBikeRack: Boolean
) : Serializable {
    /**
     * The allowed values of status; compare against these constants rather than retyping the
     * strings.
     */
    companion object {
        const val STATUS_PLANNED = "PLANNED"
        const val STATUS_ARRIVING = "ARRIVING"
        const val STATUS_STOPPING = "STOPPING"
        const val STATUS_DEPARTED = "DEPARTED"
        const val STATUS_PREDICTED = "PREDICTED"
    }
}
