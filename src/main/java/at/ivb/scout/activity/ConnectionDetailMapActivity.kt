/*
 * Shows one connection on a Google map: each section with an encoded route becomes a coloured
 * polyline, intermediate stops get small centred markers, and each section's departure gets a
 * lettered pin, plus the final arrival. onCreate starts the Maps SDK, inflates the layout and asks
 * the map fragment for the map. Drawing only begins in onMapReady, which stores googleMap, so
 * every drawing helper depends on that field being set first. Tapping a marker shows its title in
 * a text view, and tapping the map hides it again.
 */
package at.ivb.scout.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import at.ivb.scout.R
import at.ivb.scout.databinding.ActivityConnectionDetailMapBinding
import at.ivb.scout.extension.parcelableExtra
import at.ivb.scout.model.data.VaoConnection
import at.ivb.scout.model.data.VaoSection
import at.ivb.scout.utils.Constants
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.PolyUtil
import timber.log.Timber

class ConnectionDetailMapActivity : BaseActivity(), OnMapReadyCallback, OnMapsSdkInitializedCallback {

    /**
     * Delegated read of the intent extra that createIntent stores under EXTRA_CONNECTION.
     */
    private val connection: VaoConnection by parcelableExtra(EXTRA_CONNECTION)

    private lateinit var binding: ActivityConnectionDetailMapBinding
    /**
     * Assigned only in onMapReady; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this as the callback makes onMapsSdkInitialized log which renderer was actually
        // granted, since the requested LATEST one may not be the one used.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)

        binding = ActivityConnectionDetailMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolBar()
        setupMap()
    }

    private fun setupToolBar() {
        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(binding.connectionDetailMapToolbar)

        // Enable the Up button.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
    }

    private fun setupMap() {
        // Get the SupportMapFragment and request notification when the map is ready to be used.
        val mapFragment: SupportMapFragment =
            supportFragmentManager.findFragmentById(R.id.connection_detail_map) as SupportMapFragment
        // The map is delivered asynchronously to onMapReady on this activity.
        mapFragment.getMapAsync(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only decoded route points feed the camera bounds, so stop markers never widen the view. For
     * example, sections with 10, 0 and 5 points give bounds over 15 points, while all-empty routes
     * leave the builder without points.
     */
    private fun drawPolylinesAndMarker() {
        val allLatLngs = mutableListOf<LatLng>()

        // The index tells addStopMarker whether this section is the first, the last or in between.
        connection.sections.forEachIndexed { index, section ->

            if (section.polyline?.isNotEmpty() == true) {
                val latLngs = PolyUtil.decode(section.polyline)
                googleMap.addPolyline(
                    PolylineOptions()
                        .addAll(latLngs)
                        .color(section.getColor(this))
                        .width(18f)
                        .endCap(RoundCap())
                        .startCap(RoundCap())
                        .apply {
                            // Foot transfers repeat an 8 px gap followed by a dot; every other
                            // section type stays solid.
                            if (section.type == VaoSection.Type.FOOT_TRANSFER) {
                                pattern(listOf(Gap(8f), Dot()))
                            }
                        }
                )

                allLatLngs.addAll(latLngs)
            }

            // Add passList ( intermediate stops )
            section.passList.forEach {
                googleMap.addMarker(
                    createPassListMapMarker(location = it.location.location, text = it.location.name)
                )
            }

            addStopMarker(section, index)
        }

        val bounds = LatLngBounds.builder()
        allLatLngs.forEach { bounds.include(it) }
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngBounds(bounds.build(), 140)
        )
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Timber.d("The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> Timber.d("The legacy version of the renderer is used.")
        }
    }

    /**
     * The camera move at the end of drawPolylinesAndMarker throws if the map view has no size yet,
     * and its bounds throw if no section has route points. The fallback centres on the default
     * location and redraws on a cleared map once the map has loaded; without route points the
     * camera keeps the fallback.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Hides the toolbar that the map would show after a marker tap.
        googleMap.uiSettings.isMapToolbarEnabled = false

        try {
            drawPolylinesAndMarker()
        } catch (e: Exception) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.DEFAULT_LATLNG, 10f))
            googleMap.setOnMapLoadedCallback {
                // Removes whatever the failed first pass had already drawn, so the retry does not
                // duplicate lines or markers.
                googleMap.clear()
                try {
                    drawPolylinesAndMarker()
                } catch (ignored: IllegalStateException) {
                }
            }
        }

        // Returning true consumes the tap, so the map's default info window and camera move do not
        // happen.
        googleMap.setOnMarkerClickListener {
            binding.connectionDetailCurrentStop.visibility = View.VISIBLE
            binding.connectionDetailCurrentStop.text = it.title
            true
        }

        // The permission is only checked, not requested; when it is denied, the my-location layer
        // stays off.
        when (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            PackageManager.PERMISSION_GRANTED -> {
                googleMap.isMyLocationEnabled = true
                googleMap.uiSettings.isMyLocationButtonEnabled = true
            }
        }

        googleMap.setOnMapClickListener {
            binding.connectionDetailCurrentStop.visibility = View.GONE

        }
    }

    /**
     * Pin scheme for three sections: index 0 gets A at its departure, index 1 gets H at its
     * departure, and index 2 gets H at its departure plus B at its arrival. Intermediate arrivals
     * get no pin of their own.
     */
    private fun addStopMarker(section: VaoSection, index: Int) {
        // add departure at every position
        if (index == 0) {
            googleMap.addMarker(
                createMapMarker(
                    section.departure.location.location,
                    R.drawable.ic_pin_a,
                    section.departure.location.name,
                    false
                )
            )
        } else if (index == connection.sections.size - 1) { // special case: last arrival and departure
            googleMap.addMarker(
                createMapMarker(
                    section.departure.location.location,
                    R.drawable.ic_pin_h,
                    section.departure.location.name,
                    true
                )
            )
            googleMap.addMarker(
                createMapMarker(
                    section.arrival.location.location,
                    R.drawable.ic_pin_b,
                    section.arrival.location.name,
                    false
                )
            )
        } else {
            googleMap.addMarker(
                createMapMarker(
                    section.departure.location.location,
                    R.drawable.ic_pin_h,
                    section.departure.location.name,
                    true
                )
            )
        }

        // special case: single section -> add arrival stop
        if (connection.sections.size == 1) {
            googleMap.addMarker(
                createMapMarker(
                    section.arrival.location.location,
                    R.drawable.ic_pin_b,
                    section.arrival.location.name,
                    false
                )
            )
        }
    }

    private fun createMapMarker(location: LatLng, @DrawableRes icon: Int, text: String, isStop: Boolean) =
        MarkerOptions()
            .position(location)
            .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(this, icon)))
            .title(text)
            .apply {
                // Stacking order: pass-list markers at 1, H pins at 2, and A and B pins at 3 on
                // top.
                zIndex(if (isStop) 2f else 3f)
            }

    private fun createPassListMapMarker(location: LatLng, text: String) =
        MarkerOptions()
            .position(location)
            .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(this, R.drawable.icon_intermediate_stop)))
            .title(text)
            .anchor(.5f, .5f)
            .apply {
                zIndex(1f)
            }

    /**
     * BitmapDescriptorFactory needs a bitmap, so the drawable is painted at its intrinsic size
     * onto a new ARGB_8888 canvas. The !! throws if the resource cannot be loaded.
     */
    private fun getBitmapFromVectorDrawable(context: Context, @DrawableRes drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    companion object {

        private const val EXTRA_CONNECTION = "extra_connection"

        @JvmStatic
        fun createIntent(context: Context, connection: VaoConnection): Intent =
            Intent(context, ConnectionDetailMapActivity::class.java).putExtra(EXTRA_CONNECTION, connection)
    }
}
