/*
 * Holds a real-time forecast with an optional status and optional departure and arrival
 * date-times, and writes it to and reads it from a Parcel by hand.
 */
package at.ivb.scout.model.data

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

data class VaoPrognosis(val status: Status?, val departureDateTime: LocalDateTime?, val arrivalDateTime: LocalDateTime?) : Parcelable {

    enum class Status {
        SCHEDULED, NEW, PARTIAL_FAILURE, FAILURE_AT_ARRIVAL, FAILURE_AT_DEPARTURE
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 or 1 marker tells the reader whether a status name follows, so a null status writes
        // no string.
        if(status == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(status.name)
        }
        // writeSerializable accepts null, so the reader casts these values to nullable
        // LocalDateTime.
        dest.writeSerializable(departureDateTime)
        dest.writeSerializable(arrivalDateTime)
    }

    companion object CREATOR : Parcelable.Creator<VaoPrognosis> {
        override fun createFromParcel(parcel: Parcel): VaoPrognosis {
            return VaoPrognosis(if (parcel.readInt() != 0) Status.valueOf(parcel.readString()!!) else null, parcel.readSerializable() as LocalDateTime?, parcel.readSerializable() as LocalDateTime?)
        }

        override fun newArray(size: Int): Array<out VaoPrognosis?> {
            return arrayOfNulls(size)
        }
    }
}
