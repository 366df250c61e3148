/*
 * Carries a journey query (origin, destination, their coordinates and types, a time and two flags)
 * and lets Android pass it between components as a Parcel. writeToParcel writes the eleven fields
 * in declaration order. The Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two must always change together.
 */
package at.ivb.scout.model.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class VaoQueryParameter(val origin: String?,
                             val originLat: String?,
                             val originLng: String?,
                             val originType: String,
                             val destination: String?,
                             val destinationLat: String?,
                             val destinationLng: String?,
                             val destinationType: String,
                             val time: Date,
                             val isArrival: Boolean,
                             val resolveGis: Boolean): Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. originType and destinationType
     * are asserted non-null, so a parcel holding null there throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readSerializable() as Date,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(originLat)
        parcel.writeString(originLng)
        parcel.writeString(originType)
        parcel.writeString(destination)
        parcel.writeString(destinationLat)
        parcel.writeString(destinationLng)
        parcel.writeString(destinationType)
        // The Date goes through Java serialization. The booleans follow as 1 or 0 and are read
        // back as true for any non-zero int.
        parcel.writeSerializable(time)
        parcel.writeInt(if (isArrival) 1 else 0)
        parcel.writeInt(if (resolveGis) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VaoQueryParameter> {
        override fun createFromParcel(parcel: Parcel): VaoQueryParameter {
            return VaoQueryParameter(parcel)
        }

        override fun newArray(size: Int): Array<VaoQueryParameter?> {
            return arrayOfNulls(size)
        }
    }
}
