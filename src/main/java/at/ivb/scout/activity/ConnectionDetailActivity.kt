/*
 * Shows one transit connection as a toolbar, a summary view, a vertical list of section views and
 * a mini map that opens a full map screen when tapped. The connection is read lazily from the
 * launching intent, which createIntent fills. onCreate requests the latest map renderer, inflates
 * the layout, then sets up the toolbar, the map and the section list in that order. The map
 * arrives asynchronously in onMapReady, which stores it in googleMap before any polyline or marker
 * is drawn. If the first drawing attempt throws, the camera falls back to a default position and
 * drawing is retried once the map has loaded.
 */
package at.ivb.scout.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import at.ivb.scout.R
import at.ivb.scout.databinding.ActivityConnectionDetailBinding
import at.ivb.scout.extension.parcelableExtra
import at.ivb.scout.model.data.VaoConnection
import at.ivb.scout.model.data.VaoSection
import at.ivb.scout.utils.Constants
import at.ivb.scout.view.SectionView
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

class ConnectionDetailActivity : BaseActivity(), OnMapReadyCallback, OnMapsSdkInitializedCallback {
    /**
     * Read from the intent extra under EXTRA_CONNECTION on first access; createIntent puts the
     * connection there.
     */
    private val connection: VaoConnection by parcelableExtra(EXTRA_CONNECTION)
    private lateinit var binding: ActivityConnectionDetailBinding
    /**
     * Assigned only in onMapReady; drawPolylinesAndMarker and addStopMarker read it, so calling
     * them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The renderer actually chosen is reported back through onMapsSdkInitialized.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this);

        binding = ActivityConnectionDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolBar()
        setupMap()
        binding.connectionDetailView.setData(connection)

        // add sections
        setupSections()
    }

    private fun setupToolBar() {
        setSupportActionBar(binding.connectionDetailToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    private fun setupMap() {
        // The cast throws if the layout has no SupportMapFragment under this id.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.connection_detail_mini_map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    private fun setupSections() {
        // Example with sections [bus, foot, tram]: bus (next is foot, flag false) gives FIRST;
        // foot (next is tram, flag true) gives MIDDLE_START plus an extra MIDDLE_END view; tram
        // (no successor, flag false) gives MIDDLE. The LAST view added after the loop makes five
        // views in total.
        connection.sections.forEachIndexed { i, section ->

            val sectionView = SectionView(this)

            // True when the next section is neither FOOT_SECTION nor FOOT_TRANSFER; the last
            // section has no successor, so its flag stays false.
            var isPredecessorFoot = false
            if (i < connection.sections.size-1) {
                // check whether the successor of the section is not a foot section
                val successorSection = connection.sections[i+1]
                isPredecessorFoot = !(successorSection.type == VaoSection.Type.FOOT_SECTION) && !(successorSection.type == VaoSection.Type.FOOT_TRANSFER)
            }

            sectionView.setData(section, connection.hasDelay)
            // The first section always gets FIRST, even when the flag is true, but the extra
            // MIDDLE_END view below is still added for it.
            if (i == 0) {
                // special handling for first entry
                sectionView.setItemPosition(SectionView.Position.FIRST)
            } else {
                // special handling for all other entries
                val position = if(isPredecessorFoot) SectionView.Position.MIDDLE_START else SectionView.Position.MIDDLE
                sectionView.setItemPosition(position)

                // if the departure platform is missing, show the arrival platform of the previous section
                if (section.departure.platform.isNullOrEmpty() && !connection.sections[i-1].arrival.platform.isNullOrEmpty()) {
                    sectionView.setArrivalPlatform(connection.sections[i-1].arrival.platform ?: "")
                }
            }

            binding.detailContainer.addView(sectionView)

            // add new view for middle part
            if (isPredecessorFoot) {
                // A second view for the same section, placed directly after its MIDDLE_START view.
                val sectionFootView = SectionView(this)
                sectionFootView.setData(section, connection.hasDelay)
                sectionFootView.setItemPosition(SectionView.Position.MIDDLE_END)
                binding.detailContainer.addView(sectionFootView)
            }
        }

        // special handling for last entry
        val lastSectionView = SectionView(this)
        // Repeats the last section as a LAST row, so that section appears twice; with an empty
        // section list this index is -1 and the lookup throws.
        lastSectionView.setData(connection.sections[connection.sections.size-1], connection.hasDelay)
        lastSectionView.setItemPosition(SectionView.Position.LAST)
        binding.detailContainer.addView(lastSectionView)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_connection_detail, menu)
        // Returning true lets the menu be shown.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_map -> {
                startActivity(ConnectionDetailMapActivity.createIntent(this, connection))
            }
        }
        // Returns true for every item, including ids neither branch handles.
        return true
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Timber.d("The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> Timber.d("The legacy version of the renderer is used.")
        }
    }

    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map

        // disable gestures so that it is not possible to move map -> it will always behave like a button
        this.googleMap.uiSettings.setAllGesturesEnabled(false)
        this.googleMap.setOnMapClickListener {
            startActivity(ConnectionDetailMapActivity.createIntent(this, connection))
        }
        // Returning true also suppresses the default marker behaviour of opening an info window
        // and moving the camera.
        this.googleMap.setOnMarkerClickListener { true } // consume marker clicks in the mini map

        // Use a fallback value for the camera and draw when the map is loaded.
        try {
            // newLatLngBounds throws if the map has no size yet, and builder.build() throws if no
            // polyline added a point. Either way the camera falls back to a default position and
            // drawing is retried once the map has loaded, on a cleared map. Without route points
            // the retry throws again and the camera keeps the fallback.
            drawPolylinesAndMarker()
        } catch (e: Exception) {
            // Zoom level 10 centred on Constants.DEFAULT_LATLNG.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.DEFAULT_LATLNG, 10f))
            map.setOnMapLoadedCallback {
                // Removes whatever the failed first attempt had already drawn, so polylines and
                // markers are not doubled.
                map.clear()
                try {
                    drawPolylinesAndMarker()
                } catch (ignored: IllegalStateException) {
                }
            }
        }
    }

    private fun drawPolylinesAndMarker() {

        // Only decoded polyline points feed the camera bounds; stop and pass-list markers do not,
        // so sections without a polyline add nothing to the framing.
        val latLngs = mutableListOf<LatLng>()
        val builder = LatLngBounds.Builder()

        connection.sections.forEachIndexed { i, section ->
            if (!section.polyline.isNullOrEmpty()) {
                // Decodes the encoded polyline string into its list of coordinates.
                val latLngsSection = PolyUtil.decode(section.polyline)

                val polylineOptions =  PolylineOptions()
                    .addAll(latLngsSection)
                    .color(section.getColor(this)) // set color
                    .width(18f) // set width
                    .endCap(RoundCap()) // set rounded line ends
                    .startCap(RoundCap()) // set rounded line start

                // Only FOOT_TRANSFER gets the dotted pattern; FOOT_SECTION lines stay solid.
                if (section.type == VaoSection.Type.FOOT_TRANSFER) {
                    // set dot pattern for footpath
                    polylineOptions.pattern(listOf(Gap(8f), Dot()))
                }

                googleMap.addPolyline(polylineOptions)

                // add bounds for later mapZoom
                latLngs.addAll(latLngsSection)
            }

            // add passList
            section.passList.forEach { passList ->
                val latLng = passList.location.location
                val name = passList.location.name

                // Pass-list stops use a small centred icon at zIndex 1, below the station pins.
                val markerOptions = createPassListMapMarker(latLng, name)
                googleMap.addMarker(markerOptions)
            }

            // Station pins are added per section, after that section's line and pass-list markers.
            addStopMarker(section, i)
        }

        // create bounds for map: we need bounds or padding otherwise drawObjects are rendered
        // too near to the borders
        latLngs.forEach {
            builder.include(it)
        }

        val tempBounds = builder.build()
        // 140 px of padding keeps the line and pins away from the map edges.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(tempBounds, 140))
    }

    /**
     * Example with three sections: the first departure gets pin A, the second and third departures
     * get pin H, and the third arrival gets pin B. With one section, the i == 0 branch adds A and
     * the size check below adds B.
     */
    private fun addStopMarker(section: VaoSection, i: Int) {

        if (i == 0) {
            // draw start station
            val startMarker = createMapMarker(section.departure.location.location, R.drawable.ic_pin_a, section.departure.location.name, false)
            googleMap.addMarker(startMarker)
        } else if (i == connection.sections.size-1) {
            val intermediateMarker = createMapMarker(section.departure.location.location, R.drawable.ic_pin_h, section.departure.location.name, true)
            googleMap.addMarker(intermediateMarker)

            // draw end station
            val endMarker = createMapMarker(section.arrival.location.location, R.drawable.ic_pin_b, section.arrival.location.name, false)
            googleMap.addMarker(endMarker)
        } else {
            // draw intermediate stations
            val startMarker = createMapMarker(section.departure.location.location, R.drawable.ic_pin_h, section.departure.location.name, true)
            googleMap.addMarker(startMarker)
        }

        if (connection.sections.size == 1) {
            // a single section also needs the end station
            val intermediateMarker = createMapMarker(section.arrival.location.location, R.drawable.ic_pin_b, section.arrival.location.name, false)
            googleMap.addMarker(intermediateMarker)
        }
    }

    /**
     * Start and end pins use zIndex 3 and intermediate pins use 2, so they draw above the zIndex 1
     * pass-list markers where they overlap.
     */
    private fun createMapMarker(latLng: LatLng, @DrawableRes iconRes: Int, name: String, isIntermediateStop: Boolean) : MarkerOptions {
        return MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(this, iconRes)))
            .title(name)
            .zIndex(if (isIntermediateStop) 2f else 3f)
    }

    private fun createPassListMapMarker(latLng: LatLng, name: String): MarkerOptions {
        return MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(this, R.drawable.icon_intermediate_stop)))
            .title(name)
            .anchor(0.5f, 0.5f)
            .zIndex(1f)
    }

    /**
     * Renders a drawable resource into a bitmap at its intrinsic size, because
     * BitmapDescriptorFactory.fromBitmap needs a bitmap. ARGB_8888 keeps transparency, and the !!
     * throws if the resource cannot be loaded.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)
        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    companion object {
        /**
         * The key must match on both the write side in createIntent and the read side in the
         * connection delegate.
         */
        private const val EXTRA_CONNECTION = "extra_connection"

        @JvmStatic
        fun createIntent(context: Context, connection: VaoConnection): Intent {
            return Intent(context, ConnectionDetailActivity::class.java)
                .putExtra(EXTRA_CONNECTION, connection)
        }
    }
}
