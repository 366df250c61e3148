/*
 * Holds a named address with its coordinates and builds a map `LatLng` from them only when the
 * location is first asked for.
 */
package at.ivb.scout.model.data

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class Address(val name: String, val town: String, val zipCode: String, val latitude: Double, val longitude: Double) : Serializable {
    /**
     * This field is excluded from serialization, so after deserialization the `LatLng` is rebuilt
     * from the coordinates on first access.
     */
    @Transient
    private var _location: LatLng? = null
    val location: LatLng
    get() {
        if (_location == null)
            _location = LatLng(latitude, longitude)

        return requireNotNull(_location) { "Set to null by another thread" }
    }
}
