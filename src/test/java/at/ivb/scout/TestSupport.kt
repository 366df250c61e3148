package at.ivb.scout

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import at.ivb.scout.activity.LocationAwareActivity
import at.ivb.scout.remoting.NextBikeWebService
import at.ivb.scout.utils.ColorProvider
import at.ivb.scout.utils.Preferences
import at.ivb.scout.webservice.ContentManager
import at.ivb.scout.webservice.NextBikePreferences
import at.ivb.scout.webservice.SingletonHolder
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import localserver.LocalServer
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What every job test shares: the local server replacement, started once and pointed at by the
 * app's base-URL properties, a device location near its stops, and the app's singletons built
 * anew for each test's application.
 */
object TestSupport {
    val server: LocalServer by lazy { LocalServer.start(0) }

    /** Marktplatz in the server's data. */
    const val LAT = 47.2690
    const val LNG = 11.3920

    fun app(): IvbApplication {
        // as on a device, so that Retrofit hands its callbacks to the main thread
        System.setProperty("java.vm.name", "Dalvik")
        server.pointAppHere()
        resetSingletons()
        val app = RuntimeEnvironment.getApplication() as IvbApplication
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        locate(app, LAT, LNG)
        return app
    }

    /** The device's location from now on. */
    fun locate(app: IvbApplication, lat: Double, lng: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    }

    /** The app with its stops and addresses loaded, as the splash leaves it. */
    /** The markers on the map stand-in, each with the options it was added with. */
    @Suppress("UNCHECKED_CAST")
    fun markers(map: GoogleMap) =
        GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as Map<Marker, MarkerOptions>

    fun initializedApp(): IvbApplication = app().also { it.initialize(0, 0) }

    /** Runs the main looper until the condition holds, while the app's threads and the server work. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    private fun resetSingletons() {
        for (cls in listOf(ContentManager::class.java, NextBikePreferences::class.java)) {
            val holder = cls.getDeclaredField("holder").apply { isAccessible = true }.get(null)
            val constructor = cls.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
            SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
            SingletonHolder::class.java.getDeclaredField("creator").apply { isAccessible = true }
                .set(holder, { context: Context -> constructor.newInstance(context) })
        }
        for ((cls, field) in listOf(Preferences::class.java to "ivbPreferences", NextBikeWebService::class.java to "service",
                ColorProvider::class.java to "instance")) {
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        LocationAwareActivity::class.java.declaredFields.filter { it.type == Location::class.java && java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, null) }
    }
}
