/*
 * Extensions that build display text from an Address, joining street parts and, when present,
 * postal code and locality.
 */
package at.ivb.scout.extension

fun android.location.Address.getStreet() : String {
    val thoroughfare = thoroughfare ?: ""
    val subThorfare = subThoroughfare ?: ""
    val space = if(thoroughfare.isNotBlank() && subThorfare.isNotBlank()) {
        " "
    } else {
        ""
    }

    // A space is added only when both parts are non-blank, so "Main" and "5" give "Main 5", and
    // "Main" with no number gives just "Main".
    return "$thoroughfare$space$subThorfare"
}

/**
 * For example, "Main 5" with postal code "6020" and locality "Town" gives "Main 5, 6020 Town";
 * without a locality it gives just "Main 5".
 */
fun android.location.Address.getFullName() : String {
    if(locality == null || locality.isNullOrEmpty()) {
        return getStreet()
    } else {
        val place = if(postalCode != null) {
            "$postalCode $locality"
        } else {
            locality
        }

        return "${getStreet()}, $place"
    }
}
