/*
 * Holds a named place with a type and coordinates. street, zipCode and town are not stored:
 * VaoRegexUtils parses them from name each time they are read, and they may be null. The parcel
 * holds the name, the enum constant's name and the LatLng parcelable, in that order.
 */
package at.ivb.scout.model.data

import android.os.Parcel
import android.os.Parcelable
import at.ivb.scout.utils.VaoRegexUtils
import com.google.android.gms.maps.model.LatLng

data class VaoLocation(val name: String, val type: VaoLocationType, val location: LatLng) : Parcelable {

    /**
     * Takes raw coordinates for callers that do not have a LatLng.
     */
    constructor(name: String, type: VaoLocationType, lat: Double, lng: Double) :
            this(name, type, LatLng(lat, lng))

    /**
     * Since this is a computed getter, it is left out of equals, copy and the parcel.
     */
    val street: String?
        get() = VaoRegexUtils.getGroupOfVaoName(name, VaoRegexUtils.GROUP_INDEX_STREET)

    val zipCode: String?
        get() = VaoRegexUtils.getGroupOfVaoName(name, VaoRegexUtils.GROUP_INDEX_ZIP_CODE)

    val town: String?
        get() = VaoRegexUtils.getGroupOfVaoName(name, VaoRegexUtils.GROUP_INDEX_TOWN)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The type is stored by its name, so reading uses valueOf, which throws
        // IllegalArgumentException if no constant has that name.
        parcel.writeString(type.name)
        parcel.writeParcelable(location, flags)
    }

    enum class VaoLocationType {
        ADDRESS, STATION, POI, COORD
    }

    companion object CREATOR : Parcelable.Creator<VaoLocation> {
        override fun createFromParcel(parcel: Parcel): VaoLocation {
            return VaoLocation(parcel.readString()!!,
                    VaoLocationType.valueOf(parcel.readString()!!),
                    parcel.readParcelable<LatLng>(VaoLocation::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<out VaoLocation?> {
            return arrayOfNulls(size)
        }
    }
}
