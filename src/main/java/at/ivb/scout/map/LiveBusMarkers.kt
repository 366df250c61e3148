/*
 * Draws one map marker for each bus approaching a stop, then animates the camera so the markers
 * and the stop are visible. updateBusMarkers is the entry point: it stores the timetable, removes
 * the previous markers, adds a marker for each near departure and then fits the camera. busMarkers
 * holds the markers now on the map, so the next update can remove them. map must be set first;
 * otherwise no markers are added and the camera never moves.
 */
package at.ivb.scout.map

import android.content.Context
import android.view.View
import at.ivb.scout.R
import at.ivb.scout.extension.dimen
import at.ivb.scout.extension.toBitmap
import at.ivb.scout.model.data.Timetable
import at.ivb.scout.utils.ColorProvider
import at.ivb.scout.view.BearingIndicatorView
import at.ivb.scout.view.BusIndicatorView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zenvavo.common.util.MapUtils
import kotlin.math.cos

class LiveBusMarkers(val context: Context, val maxRouteAgeMinutes: Double = 9.0) {
  /**
   * Resolved once, on the first camera update that has markers.
   */
  private val cameraPadding: Int by lazy {
    context.dimen(R.dimen.route_camera_padding)
  }
  private val busMarkers = ArrayList<Marker>()
  var map: GoogleMap? = null
  /**
   * Assigned by updateBusMarkers before any marker view is built, because createBusMarkerView
   * reads it for the route colour and the bus view.
   */
  private lateinit var routeTimetable: Timetable

  private fun removeBusMarkers() {
    busMarkers.forEach { it.remove() }
    busMarkers.clear()
  }

  private fun addMarker(map: GoogleMap?, latitude: Double, longitude: Double, bearing: Int, alpha: Float) {
    // Missing coordinates arrive as -1.0, so any negative latitude or longitude is skipped; so is
    // any call made before map is set.
    if (latitude < 0 || longitude < 0 || map == null) {
      return
    }
    val markerView = createBusMarkerView(bearing)
    val marker = MapUtils.createMarker(latitude, longitude,
      BitmapDescriptorFactory.fromBitmap(markerView.toBitmap()),
      0.5f, 0.5f)
    marker.zIndex(100f)
    marker.alpha(alpha)
    // addMarker can return null, and only markers that were actually added are tracked for later
    // removal.
    map.addMarker(marker)?.let {
      busMarkers.add(it)
    }
  }

  private fun createBusMarkerView(bearing: Int): View {
    val busIndicatorView = BusIndicatorView(context)
    busIndicatorView.timetable = routeTimetable
    return BearingIndicatorView(context).also { indicator ->
      indicator.bearing = bearing.toFloat()
      indicator.indicatorColor = ColorProvider.getInstance(indicator.context).
        getRouteColor(routeTimetable)
      indicator.cornerRadius = indicator.context.dimen(R.dimen.live_bus_indicator_corners_radius).toFloat()
      indicator.addView(busIndicatorView)
    }
  }

  private fun updateCamera(stopLocation: LatLng) {
    // With no bus markers the camera stays where it is, even though the stop location is known.
    if (busMarkers.isEmpty()) {
      return
    }
    val builder = LatLngBounds.Builder()
    busMarkers.forEach {
      builder.include(it.position)
    }
    builder.include(stopLocation)
    var bounds = builder.build()
    val mapCenter = bounds.center
    // Ensure the visible area spans at least 200 m in each direction around the center
    builder.include(move(mapCenter, 200.0, 200.0))
    builder.include(move(mapCenter, -200.0, -200.0))
    bounds = builder.build()
    this.map?.let {
      val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding)
      it.animateCamera(cameraUpdate)
    }
  }

  fun updateBusMarkers(timetable: Timetable, stopIndex: Int) {
    routeTimetable = timetable
    // Previous markers are removed first, so each call shows only the given timetable.
    removeBusMarkers()
    // Only buses due within maxRouteAgeMinutes are on their way to the stop; a planned position
    // is drawn fainter than a realtime one.
    timetable.departures.filter { it.minutes <= maxRouteAgeMinutes }.forEach {
      // With the default 9.0, a departure 9 minutes away gets a marker and one 10 minutes away
      // does not. A missing bearing becomes 0.
      addMarker(map, it.latitude ?: -1.0, it.longitude ?: -1.0, it.bearing ?: 0, if (it.isRealTime) 1f else 0.5f)
    }
    // stopIndex must be a valid index into timetable.stops.
    updateCamera(timetable.stops[stopIndex].location)
  }

  private fun meterToLongitude(meterToEast: Double, latitude: Double): Double {
    val latArc = Math.toRadians(latitude)
    // This is the radius of the circle of latitude. Farther from the equator the circle is
    // smaller, so the same eastward distance spans more degrees of longitude.
    val radius: Double = EARTH_RADIUS * cos(latArc)
    val rad = meterToEast / radius
    return Math.toDegrees(rad)
  }

  private fun meterToLatitude(meterToNorth: Double): Double {
    val rad = meterToNorth / EARTH_RADIUS
    return Math.toDegrees(rad)
  }

  private fun move(center: LatLng, metersNorth: Double, metersEast: Double): LatLng {
    val longitude = meterToLongitude(metersEast, center.latitude)
    val latitude = meterToLatitude(metersNorth)
    return LatLng(center.latitude + latitude, center.longitude + longitude)
  }

  companion object {
    /**
     * The Earth's radius in metres, shared by both metre-to-degree conversions.
     */
    private const val EARTH_RADIUS = 6366198.0
  }
}
