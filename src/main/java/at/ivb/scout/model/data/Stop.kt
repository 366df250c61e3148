/*
 * A serializable stop with coordinates that map clustering can place. A stop with a Place counts
 * as a bike stop, and its selection flag and cached position are left out of serialization.
 */
package at.ivb.scout.model.data

import at.ivb.scout.model.bike.Place

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

import java.io.Serializable

data class Stop(
    val id: Long,
    val name: String,
    val vaoName: String,
    val latitude: Double,
    val longitude: Double,
    var place: Place? = null,
    var bikeInfo: String? = null,
) : Serializable, ClusterItem {

    @Transient
    var isSelected = false

    @Transient
    private var _location: LatLng? = null

    val isBikeStop: Boolean
        get() = place != null

    val location: LatLng
        get() {
            // The LatLng is built on first read and then reused. Being transient, it is null again
            // after deserialization and gets rebuilt then.
            _location = _location ?: LatLng(latitude, longitude)
            return _location ?: throw IllegalArgumentException("Set to null by another thread")
        }

    override fun getPosition(): LatLng = location

    override fun getTitle(): String? {
        return null
    }

    override fun getSnippet(): String? {
        return null
    }
}
