/*
 * Holds one origin or destination for a journey request as a parcelable value, built from a
 * refinement suggestion, a geocoded Address, a device Location or a VaoLocation result. Each
 * constructor maps its source's type to a VaoRequestType, copies the coordinates into a LatLng and
 * turns missing address parts into empty strings. getVAOName gives the name used for a request,
 * getSimpleDisplayName gives the name shown on screen, and equals treats two inputs as one place
 * by coordinates when both have them and by request name otherwise.
 */
package at.ivb.scout.model.data

import android.content.Context
import android.location.Address
import android.location.Location
import android.os.Parcelable
import at.ivb.scout.R
import at.ivb.scout.extension.getFullName
import at.ivb.scout.extension.getStreet
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavigationInput(
    val type: VaoRequestType = VaoRequestType.ALL,
    /** displayName is to be displayed to the user */
    val displayName: String = "",
    val stopName: String = "",
    val location: LatLng = LatLng(0.0, 0.0),
    val street: String = "",
    val zipCode: String = "",
    val town: String = ""
) : Parcelable {

    /**
     * Only station suggestions fill stopName. No location is passed to formatVaoDisplayName here,
     * so a coordinate-style name stays as given.
     */
    constructor(context: Context, refinement: RefinementOption) : this(VaoRequestType.fromRefinementType(refinement.type),
        formatVaoDisplayName(context, refinement.name, VaoRequestType.fromRefinementType(refinement.type)),
        if(refinement.type == RefinementOption.Type.STATION) refinement.name else "", LatLng(refinement.location.latitude, refinement.location.longitude),
        refinement.street ?: "", refinement.zipCode ?: "", refinement.town ?: "")

    constructor(address: Address) : this(VaoRequestType.ADDRESS, address.getFullName(),
        location = LatLng(address.latitude, address.longitude), street = address.getStreet(), zipCode = address.postalCode ?: "",
        town = address.locality ?: "")

    /**
     * This constructor sets no street, so getSimpleDisplayName returns an empty string for it and
     * getVAOName falls back to displayName.
     */
    constructor(location: Location, displayName: String) : this(VaoRequestType.ADDRESS, displayName =
        displayName, location = LatLng(location.latitude, location.longitude))

    constructor(context: Context, vaoLocation: VaoLocation) : this(VaoRequestType.fromVaoLocationTypeType(vaoLocation.type), formatVaoDisplayName(
        context, vaoLocation.name,
        VaoRequestType.fromVaoLocationTypeType(vaoLocation.type), vaoLocation.location),
        stopName = if(vaoLocation.type == VaoLocation.VaoLocationType.STATION ) vaoLocation.name else "", LatLng(vaoLocation.location.latitude, vaoLocation.location.longitude),
        vaoLocation.street ?: "", vaoLocation.zipCode ?: "", vaoLocation.town ?: "")

    /**
     * True only for a bare coordinate: no stop name, no street, both coordinates non-zero, and a
     * type other than POI.
     */
    fun isLocation() = listOf(stopName, street).all { it.isEmpty() } && isValid(location) && type != VaoRequestType.POI

    fun getVAOName() = when (type) {
        VaoRequestType.ALL, VaoRequestType.STATION -> stopName.takeIf { it.isNotEmpty() } ?: displayName
        // Street is preferred; when it is empty, displayName becomes the first part of the address
        // string.
        VaoRequestType.ADDRESS -> getVaoAddress(if(street.isNotEmpty()) street else displayName, zipCode, town)
        VaoRequestType.POI -> displayName
    }

    fun getSimpleDisplayName(): String {
        return when (type) {
            VaoRequestType.ADDRESS -> street
            // Station names lose their leading city prefix, so "Innsbruck X" is shown as "X".
            VaoRequestType.STATION -> if (stopName.startsWith(STOP_PREFIX)) stopName.replaceFirst(STOP_PREFIX, "") else stopName
            else -> displayName
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is NavigationInput) return false

        // types must be the same
        if (type != other.type) return false

        // comparing locations if possible (i.e., both are set to non-zero coordinates)
        if (isValid(location) && isValid(other.location))
            return location == other.location

        // else compare the names
        return getVAOName() == other.getVAOName()
    }

    // Only the type, as equal inputs may differ in location or names.
    override fun hashCode() = type.hashCode()

    /**
     * A coordinate counts as set only when neither latitude nor longitude is exactly zero, which
     * also excludes the LatLng(0.0, 0.0) default.
     */
    private fun isValid(latLng: LatLng) = latLng.latitude != 0.0 && latLng.longitude != 0.0

    companion object {

        private const val STOP_PREFIX = "Innsbruck "

        fun getVaoAddress(street: String, zipCode: String?, town: String?) =
                "$street" + when {
                    // A null or blank town drops the whole suffix. Street "A", zip "1" and town
                    // "B" give "A, 1 B", while the same input with no town gives just "A".
                    town.isNullOrBlank() -> ""
                    else -> ", $zipCode $town"
                }

        /** vaoName is usually the raw, unprocessed VAO name */
        private fun formatVaoDisplayName(context: Context, vaoName: String, type: VaoRequestType, location: LatLng? = null): String{
             return when {
                type == VaoRequestType.STATION && vaoName.startsWith(STOP_PREFIX) ->
                    vaoName.replaceFirst(STOP_PREFIX, "")
                 // A name that starts with "coordinates", in any letter case, is replaced by the
                 // formatted latitude and longitude, but only when the caller supplies a location.
                 vaoName.startsWith("coordinates", true) && location != null ->
                     getLocationDisplayName(context, location)
                else -> vaoName
             }
        }

        /**
         * Both overloads fill the same string resource with latitude first, then longitude.
         */
        fun getLocationDisplayName(context: Context, location: Location): String = context.getString(R.string.fragment_navigation_exact_location, location.latitude, location.longitude)
        fun getLocationDisplayName(context: Context, location: LatLng): String = context.getString(R.string.fragment_navigation_exact_location, location.latitude, location.longitude)
    }

}
