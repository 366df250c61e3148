/*
 * Holds one journey result with its times, delays, end points, sections and real-time notes, and
 * writes it to and reads it from an Android Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, since the Parcel has
 * no field names. Lists are written as a count followed by each element, and the Boolean as an
 * int.
 */
package at.ivb.scout.model.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.time.LocalDate
import java.time.LocalTime

data class VaoConnection(val id: String,
                         val date: LocalDate,
                         val transfers: Int,
                         val duration: Int,
                         val departure: VaoLocation,
                         val arrival: VaoLocation,
                         val sections: List<VaoSection>,
                         val departureTime: LocalTime,
                         val arrivalTime: LocalTime,
                         val departureDelay: Int,
                         val arrivalDelay: Int,
                         val hasDelay: Boolean,
                         val realTimeNotes: List<VAORealTimeNote>) : Parcelable {

    /**
     * Treats duration as seconds and pads the minutes to two digits, so 5400 gives hours 1 and
     * minutes 30, which becomes "1:30h".
     */
    fun getDurationString(): String {
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        return "$hours:${String.format("%02d", minutes)}h"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(date)
        parcel.writeInt(transfers)
        parcel.writeInt(duration)
        // Both locations are written inline with no class name, so createFromParcel has to call
        // VaoLocation.createFromParcel at this same position.
        departure.writeToParcel(parcel, flags)
        arrival.writeToParcel(parcel, flags)
        // The size comes first so the reader knows how many sections follow; an empty list writes
        // only 0.
        parcel.writeInt(sections.size)
        sections.forEach{
            it.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(departureTime)
        parcel.writeSerializable(arrivalTime)
        parcel.writeInt(departureDelay)
        parcel.writeInt(arrivalDelay)
        // The Boolean is stored as 1 or 0, and the reader turns any non-zero value back into true.
        parcel.writeInt(if (hasDelay) 1 else 0)
        parcel.writeInt(realTimeNotes.size)
        realTimeNotes.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<VaoConnection> {
        override fun createFromParcel(parcel: Parcel): VaoConnection {
            return VaoConnection(parcel.readString()!!,
                    parcel.readSerializable() as LocalDate,
                    parcel.readInt(),
                    parcel.readInt(),
                    VaoLocation.createFromParcel(parcel),
                    VaoLocation.createFromParcel(parcel),
                    mutableListOf<VaoSection>().also { list ->
                        repeat(parcel.readInt()) {
                            // Each element is read in the order it was written, so the list keeps
                            // the original section order.
                            list.add(VaoSection.createFromParcel(parcel))
                        }
                    },
                    parcel.readSerializable() as LocalTime,
                    parcel.readSerializable() as LocalTime,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    mutableListOf<VAORealTimeNote>().also { list ->
                        repeat(parcel.readInt()) {
                            // parcelableCreator looks up VAORealTimeNote's Parcelable.Creator; it
                            // reads each note from the spot where the note's own writeToParcel
                            // wrote it.
                            list.add(parcelableCreator<VAORealTimeNote>().createFromParcel(parcel))
                        }
                    })
        }

        override fun newArray(size: Int): Array<out VaoConnection?> {
            return arrayOfNulls(size)
        }
    }
}
