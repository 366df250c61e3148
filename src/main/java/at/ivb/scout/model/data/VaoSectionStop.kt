/*
 * Holds one stop of a trip section and makes it Parcelable. writeToParcel writes its fields in a
 * fixed order, and createFromParcel reads them back in that same order.
 */
package at.ivb.scout.model.data

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RequiresApi
import java.time.LocalDateTime

data class VaoSectionStop (
    val location : VaoLocation,
    @RequiresApi(Build.VERSION_CODES.O)
    val scheduledDateTime : LocalDateTime,
    val platform : String?,
    val prognosis : VaoPrognosis,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        location.writeToParcel(dest, flags)
        // LocalDateTime is written as a Serializable and cast back on read, so it must stay the
        // second field.
        dest.writeSerializable(scheduledDateTime)
        dest.writeString(platform)
        prognosis.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<VaoSectionStop> {
        @RequiresApi(Build.VERSION_CODES.O)
        override fun createFromParcel(parcel: Parcel): VaoSectionStop {
            // Reads must follow writeToParcel's order: location, time, nullable platform,
            // prognosis. Reordering them would misread every later field.
            return VaoSectionStop(
                VaoLocation.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as LocalDateTime,
                parcel.readString(),
                VaoPrognosis.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VaoSectionStop?> {
            return arrayOfNulls(size)
        }
    }
}
