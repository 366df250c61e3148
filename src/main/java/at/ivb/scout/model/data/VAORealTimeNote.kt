/*
 * A parcelable real-time note whose type and message decide whether it reports that a connection
 * is impossible.
 */
package at.ivb.scout.model.data

import android.os.Parcelable

import at.ivb.scout.utils.Constants

import kotlinx.parcelize.Parcelize

import java.util.Locale

@Parcelize
data class VAORealTimeNote(val type: VAORealTimeNoteType, val message: String) : Parcelable {
    fun isConnectionImpossibleNote(): Boolean {
        if (type != VAORealTimeNoteType.CRITICAL) {
            return false
        }

        // Only notes that contain every identifier string count as "connection impossible"
        for (identifier in Constants.VAO_REALTIME_NOTES_IDENTIFIER_STRINGS) {
            // The message is lowercased with the German locale, so an identifier matches only if
            // it is lowercase. An empty identifier list makes every critical note match.
            if (!message.lowercase(Locale.GERMAN).contains(identifier)) {
                return false
            }
        }

        return true
    }

    enum class VAORealTimeNoteType {
        CRITICAL,
        WARNING
    }
}
