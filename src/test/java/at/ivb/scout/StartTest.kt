/*
 * Runs the start job under Robolectric against the local server replacement: the splash activity
 * loads stops and addresses and then opens the main screen, fails with a dialog when the server
 * cannot be reached, and a main screen started with a stop id lists only that stop's departures.
 * Each test gets its app from TestSupport, which resets the singletons and grants location first,
 * and waits by running the main looper through TestSupport.waitUntil until the expected screen or
 * data shows.
 */
package at.ivb.scout

import android.widget.TextView
import at.ivb.scout.activity.MainActivity
import at.ivb.scout.activity.SplashActivity
import at.ivb.scout.model.data.Timetable
import at.ivb.scout.view.TouchObservableListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J01, the start: the launcher's splash loads the data and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashLoadsStopsAndAddressesAndOpensMainActivity() {
        val app = TestSupport.app()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestSupport.waitUntil("the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(app.isInitialized)
        // Both numbers come from the local server's data, where stop 1103 is Marktplatz.
        assertEquals(21, app.stops.size)
        assertEquals("Marktplatz", app.getStop(1103)!!.name)
        assertTrue(app.addresses.isNotEmpty())
    }

    @Test
    fun splashShowsItsErrorAndStaysWhenTheServerIsUnreachable() {
        val app = TestSupport.app()
        // Set after TestSupport.app() has pointed the app at the local server, so this unreachable
        // address is the one in force when the splash starts loading.
        System.setProperty("ivb.api", "http://127.0.0.1:9/api/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestSupport.waitUntil("the error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.splash_error), message.text.toString())
        // No started activity means the splash stayed instead of handing over to the main screen.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(app.isInitialized)
    }

    @Test
    fun mainActivityStartedWithAStopShowsThatStopsDepartures() {
        val app = TestSupport.initializedApp()
        // initializedApp loads the data directly, so the main screen starts without going through
        // the splash.
        val intent = MainActivity.createIntent(app).putExtra("stopId", 1103L)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val list = main.findViewById<TouchObservableListView>(R.id.fragment_main_list)
        TestSupport.waitUntil("departures") { (list.adapter?.count ?: 0) > list.headerViewsCount }
        // The list's adapter counts header views as positions too, so the data rows start at
        // headerViewsCount.
        val timetables = (list.headerViewsCount until list.adapter.count).map { list.adapter.getItem(it) as Timetable }
        assertTrue(timetables.all { it.stops[it.indexOfNearestStop].id == 1103L })
    }
}
