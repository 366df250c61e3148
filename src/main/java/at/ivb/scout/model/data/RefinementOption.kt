/*
 * A parcelable search suggestion holding a name, a type, an optional score and coordinates.
 * Street, zip code and town are parsed from the name through VaoRegexUtils on every access, and
 * NavigationInput replaces them with empty strings when they are null.
 */
package at.ivb.scout.model.data

import android.os.Parcelable
import at.ivb.scout.utils.VaoRegexUtils
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

@Parcelize
data class RefinementOption(
    val name: String,
    val type: Type,
    val score: Int?,
    val location: LatLng
) : Parcelable {

    val street
        get() = VaoRegexUtils.getGroupOfVaoName(name, VaoRegexUtils.GROUP_INDEX_STREET)

    val zipCode
        get() = VaoRegexUtils.getGroupOfVaoName(name, VaoRegexUtils.GROUP_INDEX_ZIP_CODE)

    val town
        get() = VaoRegexUtils.getGroupOfVaoName(name, VaoRegexUtils.GROUP_INDEX_TOWN)

    enum class Type {ADDRESS, STATION, POI, COORD}
}
