/*
 * Describes one leg of a trip, a ride or a walk, with its stops, and parcels it so it can move
 * between Android components. writeToParcel writes the scalar fields, then the two stops, the
 * polyline and a counted list of pass stops. The Parcel constructor reads them back in the same
 * order through the stop CREATOR. getColor and getDurationString turn the leg into display values
 * for a Context.
 */
package at.ivb.scout.model.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import at.ivb.scout.R
import at.ivb.scout.utils.ColorProvider

data class VaoSection(val name: String,
                      val direction: String,
                      val operator: String,
                      val type: Type,
                      val duration: Int,
                      val distance: Int?,
                      val departure: VaoSectionStop,
                      val arrival: VaoSectionStop,
                      val polyline: String?,
                      val passList: List<VaoSectionStop>) : Parcelable {

    /**
     * Must mirror writeToParcel field by field. The type is stored by enum name, so valueOf throws
     * if an unknown name is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        Type.valueOf(parcel.readString()!!),
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        VaoSectionStop.CREATOR.createFromParcel(parcel),
        VaoSectionStop.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        MutableList(parcel.readInt()) {
            VaoSectionStop.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(direction)
        parcel.writeString(operator)
        parcel.writeString(type.name)
        parcel.writeInt(duration)
        // Presence flag, followed by the value only when a distance is set
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(distance)
        }
        departure.writeToParcel(parcel, flags)
        arrival.writeToParcel(parcel, flags)
        parcel.writeString(polyline)
        parcel.writeInt(passList.size)
        passList.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getColor(context: Context): Int {
        return when (type) {
            // IVB legs take a colour from ColorProvider keyed by the section name. The else branch
            // is reached only by OTHER.
            Type.IVB -> ColorProvider.getInstance(context).getRouteColor(name, false)
            Type.FOOT_SECTION -> ContextCompat.getColor(context, R.color.section_foot)
            Type.FOOT_TRANSFER -> ContextCompat.getColor(context, R.color.section_transfer)
            Type.BUS -> ContextCompat.getColor(context, R.color.section_bus)
            Type.TRAM -> ContextCompat.getColor(context, R.color.section_tram)
            Type.TRAIN -> ContextCompat.getColor(context, R.color.section_train)
            Type.SBAHN -> ContextCompat.getColor(context, R.color.section_sbahn)
            else -> ContextCompat.getColor(context, R.color.section_other)
        }
    }

    fun getDurationString(context: Context): String {
        // duration is in seconds. For example, 5400 s gives 90 minutes, which passes 1 and 30 to
        // duration_hours, while exactly 60 minutes still uses duration_minutes.
        return if (getDurationInMinutes() > 60)
            context.getString(R.string.duration_hours, getDurationInMinutes() / 60, getDurationInMinutes() % 60)
        else
            context.getString(R.string.duration_minutes, getDurationInMinutes())
    }

    private fun getDurationInMinutes(): Int {
        // Integer division drops leftover seconds, so 119 s counts as 1 minute.
        return duration / 60
    }

    companion object CREATOR : Parcelable.Creator<VaoSection> {
        override fun createFromParcel(parcel: Parcel): VaoSection {
            return VaoSection(parcel)
        }

        override fun newArray(size: Int): Array<VaoSection?> {
            return arrayOfNulls(size)
        }
    }

    enum class Type {
        FOOT_TRANSFER,
        FOOT_SECTION,
        TRAM,
        IVB,
        BUS,
        OTHER,
        TRAIN,
        SBAHN
    }
}
