/*
 * Drives the bike rental jobs through the app's screens under Robolectric, each test against a
 * local server of its own, since renting and returning change the server's state. The Bikes object
 * starts that server, logs in and rents through the web service directly to set up state, opens
 * the main screen with its map, and handles dialogs; the extension functions tap the map by moving
 * its camera and turning a position into screen points, and read the texts of list rows. Screens
 * are started from the intents the previous screen recorded, and results are handed back by hand
 * with receiveResult. Checks read the UI and, through station, the server's current data.
 */
package at.ivb.scout.bikes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import at.ivb.scout.IvbApplication
import at.ivb.scout.R
import at.ivb.scout.TestSupport
import at.ivb.scout.activity.MainActivity
import at.ivb.scout.activity.WebViewActivity
import at.ivb.scout.activity.nextbike.BikeLoginActivity
import at.ivb.scout.activity.nextbike.BikeMapActivity
import at.ivb.scout.activity.nextbike.BikeRentOtherActivity
import at.ivb.scout.activity.nextbike.BikeRentalTabsActivity
import at.ivb.scout.activity.nextbike.BikeResetPinActivity
import at.ivb.scout.activity.nextbike.BikeReturnActivity
import at.ivb.scout.model.bike.Rental
import at.ivb.scout.model.data.Stop
import at.ivb.scout.remoting.NextBikeWebService
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.google.zxing.client.android.Intents
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the bike tests share: an own server per test, as renting changes its state, the login, and taps. */
internal object Bikes {
    /**
     * Set only by app(); stop() before that would throw on the uninitialized property, which
     * runCatching swallows.
     */
    lateinit var server: LocalServer

    /**
     * Started after initializedApp, whose app() points the app at the shared server, so this
     * pointAppHere comes last and the app talks to the per-test server.
     */
    fun app(): IvbApplication = TestSupport.initializedApp().also { server = LocalServer.start(0).apply { pointAppHere() } }

    fun stop() {
        // Any failure to stop, including a server never started, is ignored so it cannot hide the
        // test's own result.
        runCatching { server.stop() }
    }

    /**
     * A per-app singleton that TestSupport resets for each test's application.
     */
    fun api(app: IvbApplication): NextBikeWebService = NextBikeWebService.getInstance(app)

    /**
     * The login key from the response is stored on the service so later rent calls are made as
     * this user; an error response makes body() null and the test fails at the !!.
     */
    fun login(app: IvbApplication) = api(app).run { setLoginKey(login("436601234567", "12345").execute().body()!!.user.loginkey) }

    /**
     * Rents over the API rather than the UI, to give a test a bike of its own before its screens
     * open.
     */
    fun rent(app: IvbApplication, bike: String): Rental = api(app).rent(Rental(bike, null, 0)).execute().body()!!.rental

    /**
     * Asks the server afresh on each call, so it reflects rentals and returns made since; single
     * fails unless exactly one station has the uid.
     */
    fun station(uid: Long): Stop = NextBikeWebService.getBikeWebService().countries.execute().body()!!.stops.single { it.place!!.uid == uid }

    /** Lets the app's threads and the map's clustering finish. */
    fun settle() = (System.currentTimeMillis() + 700).let { end -> TestSupport.waitUntil("a while") { System.currentTimeMillis() > end } }

    /**
     * Null when no dialog has been shown yet in this test.
     */
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    fun message() = dialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * The same args go into the waited-for text and the description, so a timeout names the
     * message that never came.
     */
    fun waitForDialog(app: IvbApplication, id: Int, vararg args: Any) =
        TestSupport.waitUntil(app.getString(id, *args)) { message() == app.getString(id, *args) }

    /**
     * The looper runs after the click so that what the button starts is already visible to the
     * next step.
     */
    fun ok() = dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { idle() }

    /** Runs the main looper 100 ms on, far enough for a layout pass. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Checks which screen the recorded intent targets before building it, so a wrong hand-over
     * fails here with both class names.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The main screen with the bike stations on its map. */
    fun main(app: IvbApplication): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        // The server's data has five bike stations; the map shows none before they load.
        TestSupport.waitUntil("the bike stations") { app.bikeStops?.size == 5 }
        // Without this pause the clustered markers may not be on the map yet, and a tap would hit
        // nothing.
        settle()
        return main
    }

    /** The main screen with the info window of a bike station (Hauptbahnhof unless told) open on its map. */
    fun mainAtStation(app: IvbApplication, uid: Long = 28101L): Pair<MainActivity, View> {
        val main = main(app)
        val mapView = main.findViewById<MapView>(R.id.main_header_map_view)
        // Opening the info window is a tap on the station's marker, as the user would do it.
        mapView.tap(app.bikeStops.single { it.place!!.uid == uid }.position)
        // The info window is taken as the map view's last child, the view that the tap added.
        return main to mapView.getChildAt(mapView.childCount - 1)
    }

}

/** The texts of the rows shown by a list. */
internal fun RecyclerView.texts(id: Int): List<String> {
    // Runs a layout pass first, so the rows of a just-changed list are present; only laid-out rows
    // count as children.
    Bikes.idle()
    // A row without a view of that id fails with a null pointer here.
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
}

/** Whether a text view under this view shows the text. */
internal fun View.shows(text: CharSequence): Boolean =
    (this as? TextView)?.text?.toString() == text.toString() || this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) }

/**
 * The map arrives through a callback posted to the main looper, which waitUntil runs until the
 * callback has fired.
 */
internal fun MapView.map(): GoogleMap {
    var map: GoogleMap? = null
    getMapAsync { map = it }
    TestSupport.waitUntil("the map") { map != null }
    return map!!
}

internal fun MapView.tap(x: Int, y: Int) {
    // A down and an up at the same point form a tap; settle then lets the map react to it.
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), y.toFloat(), 0))
    Bikes.settle()
}

/** The user drags the map to this position and taps the marker icon standing there. */
internal fun MapView.tap(position: LatLng) {
    // The camera moves first so that the position is on screen before it is projected to pixels.
    map().moveCamera(CameraUpdateFactory.newLatLng(position))
    Bikes.settle()
    // The marker icon stands above the point it marks, so the tap lands 10 px higher, inside the
    // icon.
    map().projection.toScreenLocation(position).let { tap(it.x, it.y - 10) }
}

/**
 * left, right, top and bottom are relative to the map view, so the centre is already in the
 * coordinates tap expects.
 */
internal fun View.tapInfoWindow() = (parent as MapView).tap((left + right) / 2, (top + bottom) / 2)

/** The user moves the map to a bike station and taps it: the text of its info window. */
internal fun MapView.bikesAt(uid: Long): String {
    // The info window opened by this tap is read from the map view's last child.
    tap(Bikes.station(uid).position)
    return getChildAt(childCount - 1).findViewById<TextView>(R.id.info_text).text.toString()
}

/** The user leaves a screen that the main screen opened for a result, back to the main screen. */
internal fun MainActivity.back(request: Intent, from: Activity) {
    // Robolectric does not pass the result back by itself: the screen finishes and its result code
    // and intent are then delivered to the main screen for the request it was started with.
    from.finish()
    shadowOf(this).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    Bikes.settle()
}

/** J19 to J27 and J33: the bike jobs and the info page, each from where the user starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BikeJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh app and its own server.
     */
    private val app = Bikes.app()

    @After
    fun stopServer() = Bikes.stop()

    @Test
    fun j19_mapShowsTheBikeStationsAndTheDrawerSwitchHidesThem() {
        val (main, window) = Bikes.mainAtStation(app)
        // The Hauptbahnhof station shows three bikes in the server's data.
        assertEquals(app.getString(R.string.bike_info_dialog, "3"), window.findViewById<TextView>(R.id.info_text).text.toString())

        // The drawer item's action view is the switch that hides the bike stations.
        val switch = main.findViewById<NavigationView>(R.id.main_navigation_view).menu.findItem(R.id.drawer_bike_stations).actionView!!
        switch.performClick()
        Bikes.settle()
        val mapView = main.findViewById<MapView>(R.id.main_header_map_view)
        mapView.tap(Bikes.station(28105).position)
        // After the switch no child of the map view is an info window, so tapping a station's spot
        // opened nothing.
        assertTrue((0 until mapView.childCount).none { mapView.getChildAt(it).findViewById<View>(R.id.info_text) != null })
    }

    @Test
    fun j20_infoWindowOpensTheStationWithItsBikesAndMine() {
        Bikes.login(app)
        // Renting before the station opens lets its list of my bikes show one entry.
        Bikes.rent(app, "30006")
        val (main, window) = Bikes.mainAtStation(app)
        window.tapInfoWindow()

        val station = Bikes.start(BikeMapActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("Hauptbahnhof", station.findViewById<TextView>(R.id.activity_bike_map_place).text.toString())
        // Three bikes stand at Hauptbahnhof; the rented one is not among them.
        assertEquals(listOf("30001", "30002", "30003"), station.findViewById<RecyclerView>(R.id.activity_bike_map_list).texts(R.id.list_item_bike_number))
        val mine = station.findViewById<RecyclerView>(R.id.view_rented_bikes_recyclerview)
        TestSupport.waitUntil("my bikes") { mine.adapter!!.itemCount == 1 }
        // The my-bikes row shows the code of the rental, not the bike number.
        assertEquals(listOf("9012"), mine.texts(R.id.list_item_mybike_code))
    }

    /**
     * Detaching and reattaching the my-bikes view must load the rentals again.
     */
    @Test
    fun j20_myBikesAreLoadedAgainWhenTheirListComesBack() {
        Bikes.login(app)
        Bikes.rent(app, "30006")
        val station = Bikes.start(BikeMapActivity::class.java, BikeMapActivity.createIntent(app, Bikes.station(28101)))
        val mine = station.findViewById<RecyclerView>(R.id.view_rented_bikes_recyclerview)
        TestSupport.waitUntil("my bike") { mine.adapter!!.itemCount == 1 }
        // the list leaves the window and comes back
        val view = station.findViewById<View>(R.id.activity_bike_map_rented_bikes)
        (view.parent as ViewGroup).run { val at = indexOfChild(view); removeView(view); addView(view, at) }
        // The reattached view loads the rentals in the background; settle lets that finish.
        Bikes.settle()
        assertEquals(listOf("30006"), mine.texts(R.id.list_item_bike_number))
    }

    @Test
    fun j21_loginFromTheStationKeepsTheKeyAndOpensTheStation() {
        // Not logged in, so tapping the info window opens the login screen for a result instead of
        // the station.
        val (main, window) = Bikes.mainAtStation(app)
        window.tapInfoWindow()
        val request = shadowOf(main).nextStartedActivityForResult
        val login = Bikes.start(BikeLoginActivity::class.java, request.intent)
        login.findViewById<EditText>(R.id.activity_bike_login_phonenumber).setText("0660 1234567")
        login.findViewById<EditText>(R.id.activity_bike_login_pin).setText("12345")
        login.findViewById<View>(R.id.activity_bike_login_login).performClick()
        // The login screen finishes itself once the server accepts the login.
        TestSupport.waitUntil("the login") { login.isFinishing }

        assertTrue(Bikes.api(app).isLoggedIn)
        // Handing the login's result back makes the main screen go on to the station the user had
        // tapped.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(BikeMapActivity::class.java.name, opened.component!!.className)
        // The station is passed as a serializable Stop in the bikePlace extra.
        assertEquals(28101L, (opened.getSerializableExtra("bikePlace") as Stop).place!!.uid)
    }

    @Test
    fun j22_forgotPinAsksTheServerForANewOne() {
        // The login screen can be started on its own, here with the main screen as the one it
        // belongs to.
        val login = Bikes.start(BikeLoginActivity::class.java, BikeLoginActivity.createIntent(app, MainActivity::class.java))
        login.findViewById<View>(R.id.activity_bike_login_forgot).performClick()
        val reset = Bikes.start(BikeResetPinActivity::class.java, shadowOf(login).nextStartedActivity)
        reset.findViewById<EditText>(R.id.activity_bike_reset_pin_phonenumber).setText("+43 660 1234567")
        reset.findViewById<View>(R.id.activity_bike_reset_pin_reset).performClick()
        Bikes.waitForDialog(app, R.string.dialog_pin_reset_message)
        Bikes.ok()
        // Confirming the success dialog closes the reset screen.
        assertTrue(reset.isFinishing)
    }

    @Test
    fun j23_rentButtonRentsListedBikesAndTheMainMapCountsTheBikesLeft() {
        Bikes.login(app)
        val (main, window) = Bikes.mainAtStation(app)
        window.tapInfoWindow()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val station = Bikes.start(BikeMapActivity::class.java, request)
        val list = station.findViewById<RecyclerView>(R.id.activity_bike_map_list)
        // Each pass rents the bike in the first row; the list refreshes in between, so the second
        // pass rents the next bike.
        for (rent in 1..2) {
            // Called only for its layout pass, so that getChildAt(0) is the refreshed first row.
            list.texts(R.id.list_item_bike_number)
            list.getChildAt(0).findViewById<View>(R.id.list_item_bike_rent).performClick()
            Bikes.waitForDialog(app, R.string.dialog_rent_success_message)
            Bikes.ok()
        }

        val mine = station.findViewById<RecyclerView>(R.id.view_rented_bikes_recyclerview)
        // Sorted because the order of my bikes is not fixed by the screen.
        assertEquals(listOf("30001", "30002"), mine.texts(R.id.list_item_bike_number).sorted())
        assertEquals(listOf("1937", "4821"), mine.texts(R.id.list_item_mybike_code).sorted())
        assertEquals(listOf("30003"), list.texts(R.id.list_item_bike_number))
        main.back(request, station)
        val mapView = main.findViewById<MapView>(R.id.main_header_map_view)
        assertEquals(app.getString(R.string.bike_info_dialog, "3"), mapView.bikesAt(28105))
        // Hauptbahnhof had three bikes and two were rented, so it shows the one-bike text with 1;
        // station 28105 is unchanged at 3.
        assertEquals(app.getString(R.string.bike_info_dialog_one, "1"), mapView.bikesAt(28101))
    }

    @Test
    fun j24_rentsByTypedNumberAndReadsTheNumberFromAQrCode() {
        Bikes.login(app)
        val main = Bikes.main(app)
        // Runs the drawer item's action as a tap on it would.
        main.findViewById<NavigationView>(R.id.main_navigation_view).menu.performIdentifierAction(R.id.drawer_bike_rentals, 0)
        val tabs = Bikes.start(BikeRentalTabsActivity::class.java, shadowOf(main).nextStartedActivity)
        val number = tabs.findViewById<EditText>(R.id.fragment_bike_rent_bike_number)
        val keys = listOf(R.id.fragment_bike_rent_keyboard_0, R.id.fragment_bike_rent_keyboard_3, R.id.fragment_bike_rent_keyboard_9)
        // The numbers index keys, so 1, 0, 0, 0, 2 presses 3, 0, 0, 0, 9 and types 30009.
        for (key in listOf(1, 0, 0, 0, 2)) tabs.findViewById<View>(keys[key]).performClick()
        assertEquals("30009", number.text.toString())
        tabs.findViewById<View>(R.id.fragment_bike_rent_rent).performClick()
        Bikes.waitForDialog(app, R.string.dialog_rent_success_message)
        Bikes.ok()
        // A successful rental clears the typed number.
        assertEquals("", number.text.toString())
        // After a rental the pager has a second tab for returning.
        assertEquals(2, tabs.findViewById<ViewPager>(R.id.activity_bike_rental_tabs_view_pager).adapter!!.count)

        // With the camera allowed, the QR button starts the scanner rather than asking for the
        // permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        tabs.findViewById<View>(R.id.fragment_bike_rent_qr).performClick()
        val scan = shadowOf(tabs).nextStartedActivityForResult.intent
        assertEquals(Intents.Scan.ACTION, scan.action)
        // The scanner returns a URL; the field then holds only the bike number at its end.
        shadowOf(tabs).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "http://nxtb.it/30007"))
        assertEquals("30007", number.text.toString())
        tabs.findViewById<View>(R.id.fragment_bike_rent_rent).performClick()
        Bikes.waitForDialog(app, R.string.dialog_rent_success_message)

        // Finishing the tabs screen sends the user back to the main screen, whose map must show
        // the new counts.
        tabs.finish()
        val mapView = main.findViewById<MapView>(R.id.main_header_map_view)
        assertEquals(app.getString(R.string.bike_info_dialog, "3"), mapView.bikesAt(28101))
        assertEquals(app.getString(R.string.bike_info_dialog_one, "1"), mapView.bikesAt(28105))
    }

    @Test
    fun j24_aTypedNumberOutlivesARotation() {
        Bikes.login(app)
        // The controller is kept so that the same activity can be recreated.
        val rent = Robolectric.buildActivity(BikeRentOtherActivity::class.java, BikeRentOtherActivity.createIntent(app)).setup()
        for (key in listOf(R.id.fragment_bike_rent_keyboard_3, R.id.fragment_bike_rent_keyboard_0)) rent.get().findViewById<View>(key).performClick()
        // recreate destroys and rebuilds the screen, so the typed digits must come back from its
        // saved state.
        rent.recreate()
        assertEquals("30", rent.get().findViewById<EditText>(R.id.fragment_bike_rent_bike_number).text.toString())
    }

    @Test
    fun j25_returnsMyBikeAtTheStationChosenOnTheMap() {
        Bikes.login(app)
        Bikes.rent(app, "30004")
        // The map opens at Sillpark, station 28103.
        val (main, window) = Bikes.mainAtStation(app, 28103L)
        window.tapInfoWindow()
        val stationRequest = shadowOf(main).nextStartedActivityForResult.intent
        val station = Bikes.start(BikeMapActivity::class.java, stationRequest)
        val mine = station.findViewById<RecyclerView>(R.id.view_rented_bikes_recyclerview)
        TestSupport.waitUntil("my bike") { mine.adapter!!.itemCount == 1 }
        // In the my-bikes list this button starts the return of that bike.
        mine.getChildAt(0).findViewById<View>(R.id.list_item_bike_rent).performClick()
        TestSupport.waitUntil("the return screen") { shadowOf(station).peekNextStartedActivityForResult() != null }

        val request = shadowOf(station).nextStartedActivityForResult.intent
        val ret = Bikes.start(BikeReturnActivity::class.java, request)
        val mapView = ret.findViewById<MapView>(R.id.activity_bike_return_map)
        mapView.tap(Bikes.station(28103).position)
        assertEquals("Sillpark", ret.findViewById<TextView>(R.id.activity_bike_return_selected_place).text.toString())
        ret.findViewById<View>(R.id.activity_bike_return_unrent).performClick()
        // The confirmation names the bike and the station picked on the map.
        assertEquals(app.getString(R.string.dialog_unrent_really_message, "30004", "Sillpark"), Bikes.message())
        Bikes.ok()
        Bikes.waitForDialog(app, R.string.dialog_unrent_success_message)
        Bikes.ok()
        TestSupport.waitUntil("the return") { ret.isFinishing }

        // The server now has the returned bike at Sillpark.
        assertTrue("30004" in Bikes.station(28103).place!!.bikeNumbers)
        // The return screen's result makes the station screen reload: my bikes empty and the
        // returned bike listed at the station.
        shadowOf(station).receiveResult(request, shadowOf(ret).resultCode, shadowOf(ret).resultIntent)
        TestSupport.waitUntil("my bikes") { mine.adapter!!.itemCount == 0 }
        assertEquals(listOf("30004"), station.findViewById<RecyclerView>(R.id.activity_bike_map_list).texts(R.id.list_item_bike_number))
        main.back(stationRequest, station)
        val mainMap = main.findViewById<MapView>(R.id.main_header_map_view)
        assertEquals(app.getString(R.string.bike_info_dialog_one, "1"), mainMap.bikesAt(28102))
        assertEquals(app.getString(R.string.bike_info_dialog_one, "1"), mainMap.bikesAt(28103))
    }

    @Test
    fun j26_drawerOpensMyOpenRentals() {
        Bikes.login(app)
        Bikes.rent(app, "30004")
        // Opened without waiting for the bike stations; the drawer item does not need them.
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        main.findViewById<NavigationView>(R.id.main_navigation_view).menu.performIdentifierAction(R.id.drawer_bike_rentals, 0)
        val tabs = Bikes.start(BikeRentalTabsActivity::class.java, shadowOf(main).nextStartedActivity)
        val pager = tabs.findViewById<ViewPager>(R.id.activity_bike_rental_tabs_view_pager)
        // The return tab appears only once the open rentals have loaded.
        TestSupport.waitUntil("the return tab") { pager.adapter!!.count == 2 }
        pager.currentItem = 1
        val mine = tabs.findViewById<RecyclerView>(R.id.view_rented_bikes_recyclerview)
        TestSupport.waitUntil("my bikes") { mine.adapter!!.itemCount == 1 }
        assertEquals(listOf("30004"), mine.texts(R.id.list_item_bike_number))
    }

    @Test
    fun j27_logoutFromTheMenuDropsTheLoginKey() {
        Bikes.login(app)
        val station = Bikes.start(BikeMapActivity::class.java, BikeMapActivity.createIntent(app, Bikes.station(28101)))
        // Logging out asks for confirmation first; confirming drops the key and closes the station
        // screen.
        shadowOf(station).clickMenuItem(R.id.menu_bike_logout)
        assertEquals(app.getString(R.string.dialog_logout_really_message), Bikes.message())
        Bikes.ok()
        assertFalse(Bikes.api(app).isLoggedIn)
        assertTrue(station.isFinishing)
    }

    @Test
    fun j33_drawerInfoShowsThePageAndItsLinksOpenThePartnerApps() {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        main.findViewById<NavigationView>(R.id.main_navigation_view).menu.performIdentifierAction(R.id.drawer_bike_info, 0)
        val intent = shadowOf(main).nextStartedActivity
        val page = Bikes.start(WebViewActivity::class.java, intent)
        val webView = page.findViewById<WebView>(R.id.webview)
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).lastLoadedUrl)
        // Robolectric's web view loads no page, so the finished callback is called by hand; only
        // then does the view show.
        shadowOf(webView).webViewClient.onPageFinished(webView, intent.getStringExtra("url"))
        assertEquals(View.VISIBLE, webView.visibility)
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("ivbticket://"))

        val pm = shadowOf(app.packageManager)
        // With this on, starting an activity that nothing resolves throws, so only the two
        // registered intents can be opened.
        shadowOf(app).checkActivities(true)
        for (uri in listOf("nextbike://", "market://details?id=at.ivb.tickets")) {
            pm.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "app"; name = "app.A" }
            })
        }
        // The nextbike link opens as it is; for the ticket link no app is registered, and the
        // store page is opened instead.
        for (link in listOf("nextbike://", "ivbticket://")) shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link)
        // Reads every intent the page started, in order, until none is left.
        val started = generateSequence { shadowOf(page).nextStartedActivity }.map { it.dataString }.toList()
        assertEquals(setOf("nextbike://", "market://details?id=at.ivb.tickets"), started.toSet())
    }

    @Test
    fun j33_aPageThatEndsAfterTheUserLeftIsLeftAlone() {
        val url = "https://webservices.example/scout/data/stadtrad.html"
        val page = Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.createIntent(app, url)).setup()
        val webView = page.get().findViewById<WebView>(R.id.webview)
        val client = shadowOf(webView).webViewClient
        // The screen is gone before its page reports an error and finishes; the test passes when
        // neither callback throws.
        page.pause().stop().destroy()
        client.onReceivedError(webView, -2, "offline", url)
        client.onPageFinished(webView, url)
    }
}
