/*
 * Robolectric tests of the departure screens against TestSupport's server. They cover the main
 * screen's list and map, search, the route filter, favourite routes, the route-detail screen with
 * its live bus markers, and the stale-data snackbar. Most tests start through openMain, which lets
 * the splash start MainActivity and stores the controller, activity and list in fields. Helpers
 * such as rows, row, map, tap, menu and routeButtons read those fields. Background loading is
 * awaited with waitUntil, while idle advances the paused main looper in fake time. Any server
 * clock a test sets is reset after it.
 */
package at.ivb.scout.departures

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import at.ivb.scout.IvbApplication
import at.ivb.scout.R
import at.ivb.scout.TestSupport
import at.ivb.scout.TestSupport.markers
import at.ivb.scout.TestSupport.waitUntil
import at.ivb.scout.activity.MainActivity
import at.ivb.scout.activity.RouteDetailActivity
import at.ivb.scout.activity.SearchActivity
import at.ivb.scout.activity.SplashActivity
import at.ivb.scout.adapter.SearchAdapter
import at.ivb.scout.favourites.resetClock
import at.ivb.scout.favourites.serverClockAt
import at.ivb.scout.map.LiveBusMarkers
import at.ivb.scout.model.SearchItem
import at.ivb.scout.model.data.Departure
import at.ivb.scout.model.data.Timetable
import at.ivb.scout.utils.Preferences
import at.ivb.scout.view.DepartureView
import at.ivb.scout.view.BlankLoadingView
import at.ivb.scout.view.DetailStopView
import at.ivb.scout.view.RouteButton
import at.ivb.scout.view.TouchObservableListView
import at.ivb.scout.webservice.ContentManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.zenvavo.common.view.SwitchButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneId

/** J02..J07: departures around the user and at a stop, search, route filter, favourite routes, route detail. */
@RunWith(RobolectricTestRunner::class)
class DeparturesTest {
    /**
     * These four fields are set by openMain. Calling it again within a test replaces them, so
     * every later helper works on the new screen.
     */
    private lateinit var app: IvbApplication
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var list: TouchObservableListView

    /**
     * Tests set the server to a fixed hour or to a failing clock, and the next test must not
     * inherit that.
     */
    @After
    fun serverClock() = resetClock()

    /** The map tab as the splash opens it, at the device location (Marktplatz). */
    private fun openMain(before: (IvbApplication) -> Unit = {}) {
        // before runs on the app ahead of the splash, so preferences or a location set there
        // already apply to the first load.
        app = TestSupport.app()
        before(app)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash starts MainActivity by itself. The test waits for that intent and builds
        // MainActivity from it, so MainActivity sees whatever the splash put in.
        waitUntil("the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        main = controller.get()
        list = main.findViewById(R.id.fragment_main_list)!!
    }

    /**
     * ListView.getAdapter wraps the adapter when there are headers, and its count then includes
     * them. The range starts past the headers: with 1 header and 4 timetables the count is 5 and
     * the indices are 1 to 4. A null adapter gives an empty list.
     */
    private fun rows() = (list.headerViewsCount until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it) as Timetable }

    private fun waitForStops(vararg ids: Long) {
        try {
            // Rows are compared by the set of their nearest stops, so row order and several rows
            // at one stop do not matter. An empty list never matches.
            waitUntil("departures at ${ids.toList()}") { rows().isNotEmpty() && rows().map { it.nearestStop.id }.toSet() == ids.toSet() }
        } catch (e: AssertionError) {
            // The rethrown failure lists the rows that were present, as route>direction@stop.
            throw AssertionError("${e.message}: ${rows().map { "${it.route}>${it.direction}@${it.nearestStop.id}" }}")
        }
    }

    /**
     * Runs every task that falls due within ms of fake main-looper time. A value of 0 runs only
     * what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun text(id: Int) = main.findViewById<TextView>(id)!!.text.toString()

    /**
     * getMapAsync hands over the map through a main-looper callback, which only the idle call
     * delivers.
     */
    private fun map(mapView: MapView = main.findViewById(R.id.main_header_map_view)!!): GoogleMap {
        var map: GoogleMap? = null
        mapView.getMapAsync { map = it }
        idle()
        return map!!
    }

    /** A finger's tap on the map where a marker at this position is drawn. */
    private fun tap(mapView: View, map: GoogleMap, position: LatLng) {
        // The tap is made only once a marker sits at exactly this position, since the projection
        // alone says nothing about what is drawn there.
        waitUntil("a marker at $position") { markers(map).keys.any { it.position == position } }
        val point = map.projection.toScreenLocation(position)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one timestamp, so they count as a tap rather than a long press.
            // The y is 2 pixels above the projected point.
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 2f, 0))
        }
    }

    /** The list's row for this timetable, scrolled into view. */
    private fun row(timetable: Timetable): DepartureView {
        // setSelection scrolls the row into view and idle(100) lets the list lay it out. A
        // ListView keeps children only for visible rows, so the child index is taken relative to
        // firstVisiblePosition.
        val position = list.headerViewsCount + rows().indexOf(timetable)
        list.setSelection(position)
        idle(100)
        return list.getChildAt(position - list.firstVisiblePosition).findViewById(R.id.departure_view)!!
    }

    private fun menu() = main.findViewById<Toolbar>(R.id.main_toolbar)!!.menu

    private fun routeButtons(): List<RouteButton> {
        val container = main.findViewById<LinearLayout>(R.id.filter_route_container)!!
        // Every child of the filter container is cast to RouteButton.
        return (0 until container.childCount).map { container.getChildAt(it) as RouteButton }
    }

    /**
     * first throws when no button has this text.
     */
    private fun routeButton(route: String) = routeButtons().first { it.text == route }

    /**
     * Takes main's next request started for a result and delivers to main the result code and
     * intent that the given activity set, as the framework does when that activity finishes.
     */
    private fun deliverResult(activity: Activity) {
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    @Test
    fun j02_departuresAroundTheDeviceThenAroundTheMovedMapsCentre() {
        // at 10:00 line A runs 4 minutes late: its 9:59 run leaves Marktplatz at 10:03, a real-time departure; line 3 is planned
        serverClockAt(10)
        openMain()
        // The stops nearest the device location.
        waitForStops(1103, 1102)
        val late = rows().first { it.route == "A" && it.direction == "Olympisches Dorf" }.departures[0]
        // All three fields are compared as one Triple, so a failure reports them together.
        assertEquals(Triple("3 min", true, Departure.STATUS_PREDICTED), Triple(late.displayTime, late.isRealTime, late.status))
        assertTrue(rows().filter { it.route == "3" }.flatMap { it.departures }.none { it.isRealTime })
        // Moving the map reloads the departures around its new centre.
        map().moveCamera(CameraUpdateFactory.newLatLng(app.getStop(1113)!!.location))
        waitForStops(1113, 1114)
    }

    @Test
    fun j02_noStopWithin500mSaysSo_failedLoadOffersReload() {
        openMain()
        waitForStops(1103, 1102)
        // A point with no stop within 500 m. Nothing failed there, so the reload button stays
        // hidden.
        map().moveCamera(CameraUpdateFactory.newLatLng(LatLng(47.30, 11.45)))
        waitUntil("no stops") { text(R.id.main_error_message) == app.getString(R.string.main_error_no_stops_message, 500) }
        assertTrue(rows().isEmpty())
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_error_reload)!!.visibility)

        // Every server call that reads this clock throws, so the next load fails.
        TestSupport.server.setClock(object : Clock() {
            override fun getZone() = ZoneId.systemDefault()
            override fun withZone(zone: ZoneId?) = this
            override fun instant(): Instant = throw IllegalStateException("server down")
        })
        // Moving back to the device location starts that failing load.
        map().moveCamera(CameraUpdateFactory.newLatLng(LatLng(TestSupport.LAT, TestSupport.LNG)))
        val reload = main.findViewById<View>(R.id.main_error_reload)!!
        waitUntil("the load error") { reload.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.main_error_loading_failed_title), text(R.id.main_error_title))
        // The working clock is restored before the reload, so the retry succeeds.
        resetClock()
        reload.performClick()
        waitForStops(1103, 1102)
    }

    @Test
    fun j03_tapOnAStopMarkerShowsThatStopsDepartures() {
        openMain()
        waitForStops(1103, 1102)
        val mapView = main.findViewById<MapView>(R.id.main_header_map_view)!!
        // The tap hits the marker of stop 1102.
        tap(mapView, map(mapView), app.getStop(1102)!!.location)
        // After the tap the list narrows to that one stop, and the header shows its name.
        waitForStops(1102)
        assertEquals("Maria-Theresien-Straße", text(R.id.main_header_current_stop))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_header_current_stop)!!.visibility)
    }

    @Test
    fun j04_searchListsStopsAndStreetsInSectionsAndPickingOneShowsItsDepartures() {
        openMain()
        waitForStops(1103, 1102)
        // The menu action starts the search for a result. The test builds SearchActivity from that
        // intent itself.
        assertTrue(menu().performIdentifierAction(R.id.action_search, 0))
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).peekNextStartedActivityForResult().intent).setup().get()
        val query = search.findViewById<SearchView>(R.id.searchview)!!
        val results = search.findViewById<ListView>(R.id.search_list)!!
        // A query that matches nothing shows the empty view.
        query.setQuery("xyz", false)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.empty_view)!!.visibility)
        query.setQuery("bahnhof", false)
        val adapter = results.adapter as SearchAdapter
        val names = (0 until adapter.count).map { (adapter.getItem(it) as SearchItem).displayName }
        // Stops and streets are sorted together by name. The sections are the first letters: five
        // names give four sections, because both Bahnhofstraße entries fall under B.
        assertEquals(listOf("Bahnhofstraße", "Bahnhofstraße (Völs)", "Hauptbahnhof", "Völs Bahnhof", "Westbahnhof"), names)
        assertEquals(listOf("B", "H", "V", "W"), adapter.sections.toList())
        results.performItemClick(null, names.indexOf("Hauptbahnhof"), 0)
        // Main receives the chosen stop, shows its departures and centres the map on it.
        deliverResult(search)
        waitForStops(1187)
        assertEquals(app.getStop(1187)!!.location, map().cameraPosition.target)
    }

    @Test
    fun j05_routeFilterNarrowsTheListToTheChosenRoutes() {
        openMain()
        waitForStops(1103, 1102)
        // One button for each route in the list, in this order.
        assertEquals(listOf("3", "A"), routeButtons().map { it.text })
        routeButton("A").performClick()
        assertEquals(setOf("A"), rows().map { it.route }.toSet())
    }

    @Test
    fun j06_starredRouteStaysStarredAndOnlyFavouritesShowsJustThose() {
        openMain()
        waitForStops(1103, 1102)
        // Starring a row's route stores it at once in Preferences.
        row(rows().first { it.route == "A" }).findViewById<SwitchButton>(R.id.departure_favorite)!!.performClick()
        assertEquals(setOf("A"), Preferences.getInstance(app).favoriteRoutes)
        // The favourites-only menu item becomes visible only after the looper has run.
        idle()
        val onlyFavourites = menu().findItem(R.id.action_favorite_routes)
        assertTrue(onlyFavourites.isVisible)
        menu().performIdentifierAction(R.id.action_favorite_routes, 0)
        assertEquals(setOf("A"), rows().map { it.route }.toSet())

        // A fresh screen reads the favourites-only setting from Preferences, so only A rows come
        // back, already starred.
        openMain()
        waitUntil("favourite departures") { rows().isNotEmpty() }
        assertEquals(setOf("A"), rows().map { it.route }.toSet())
        assertTrue(row(rows().first()).findViewById<SwitchButton>(R.id.departure_favorite)!!.isChecked)
    }

    @Test
    fun j07_departureOpensRouteDetailWithLiveBusesRefreshedAndALaterStopMovesTheMap() {
        openMain()
        waitForStops(1103, 1102)
        // The route 3 run towards Amras at Marktplatz (1103).
        val timetable = rows().first { it.route == "3" && it.direction == "Amras" && it.nearestStop.id == 1103L }
        // The row's click starts RouteDetailActivity for a result. The test builds it from the
        // peeked intent.
        row(timetable).performClick()
        val request = shadowOf(main).peekNextStartedActivityForResult()
        val detail = Robolectric.buildActivity(RouteDetailActivity::class.java, request.intent).setup().get()
        assertEquals("Marktplatz", detail.findViewById<DepartureView>(R.id.line_detail_current)!!.findViewById<TextView>(R.id.departure_stop_name)!!.text.toString())
        val container = detail.findViewById<LinearLayout>(R.id.line_detail_stop_container)!!
        // Only the DetailStopView children are kept. They are the stops after Marktplatz, in
        // running order.
        val later = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<DetailStopView>()
        assertEquals(listOf(1102L, 1101L, 1187L, 1105L, 1106L, 1107L), later.map { it.timetableStop.id })

        val detailMapView = (detail.fragmentManager.findFragmentById(R.id.line_detail_map) as MapFragment).view!!
        val detailMap = map(detailMapView as MapView)
        // Live bus markers are told apart from stop markers by their zIndex of 100.
        val buses = { markers(detailMap).filterValues { it.zIndex == 100f }.keys }
        waitUntil("live buses") { buses().isNotEmpty() }
        assertTrue(markers(detailMap).keys.any { it.position == app.getStop(1103)!!.location })
        val drawn = buses()
        // 20 s of fake time pass, after which a refresh must draw a different set of buses.
        idle(20000)
        waitUntil("the refresh after 20 s") { buses().isNotEmpty() && buses() != drawn }

        // The third later stop is 1187. Its result, handed back to main, moves main's map there
        // and loads the departures at that stop.
        later[2].performClick()
        deliverResult(detail)
        assertEquals(app.getStop(1187)!!.location, map().cameraPosition.target)
        waitUntil("departures at Hauptbahnhof") { rows().any { it.nearestStop.id == 1187L } }
    }

    /** The server's timetable of route 3 towards Amras at the stop, at noon. */
    private fun route3At(stopId: Long): Timetable {
        // The timetable is fetched synchronously at a noon server clock, so tests get it before
        // any screen exists.
        serverClockAt(12)
        app = TestSupport.initializedApp()
        return ContentManager.getInstance(app).getTimetablesSynchronized(stopId).first { it.route == "3" && it.direction == "Amras" }
    }

    /**
     * Returns the controller before create, so each test picks its own lifecycle steps.
     */
    private fun routeDetail(timetable: Timetable) = Robolectric.buildActivity(RouteDetailActivity::class.java, RouteDetailActivity.createIntent(app, timetable, 0))

    @Test
    fun routeDetailAtTheLastStopOfItsTimetableShowsNoFollowingStops() {
        val timetable = route3At(1106)
        // take(index + 1) keeps the stops up to and including the nearest one, so no following
        // stop remains and the scroll container is not created.
        val detail = routeDetail(timetable.copy(stops = timetable.stops.take(timetable.indexOfNearestStop + 1))).setup().get()
        assertNull(detail.findViewById(R.id.line_detail_scroll_container))
    }

    @Test
    fun routeDetailKeepsRefreshingWhenTheAnswerNamesItsStopDifferently() {
        val timetable = route3At(1103)
        // The timetable given to the screen names stop 1103 differently from the server's answer.
        val detail = routeDetail(timetable.copy(stops = timetable.stops.map { if (it.id == 1103L) it.copy(name = "Marktplatz Steig A") else it })).setup().get()
        val loading = detail.findViewById<BlankLoadingView>(R.id.load)!!
        // After the first answer arrives, 20 s of fake time must start the next refresh even
        // though the names did not match.
        waitUntil("the refresh's answer") { !loading.isLoading }
        idle(20000)
        assertTrue(loading.isLoading)
    }

    @Test
    fun aPausedRouteDetailLoadsNothingUntilItIsResumed() {
        // The screen is only created and started. The map view is laid out by hand at 600 × 600 so
        // that the map can be obtained.
        val detail = routeDetail(route3At(1103)).create().start()
        val mapView = (detail.get().fragmentManager.findFragmentById(R.id.line_detail_map) as MapFragment).view as MapView
        mapView.layout(0, 0, 600, 600)
        val detailMap = map(mapView)
        val buses = { markers(detailMap).filterValues { it.zIndex == 100f }.keys }
        // The screen is resumed and then paused at once, so whatever is drawn now is what the
        // paused screen shows.
        detail.resume().pause()
        val drawn = buses()
        // Both real time (for background threads) and 20 s of fake looper time pass, yet the
        // paused screen must not redraw the buses.
        Thread.sleep(1000)
        idle(20000)
        Thread.sleep(1000)
        idle()
        assertEquals(drawn, buses())
        // Resuming must bring a refresh that changes the buses.
        detail.resume()
        waitUntil("a refresh after the resume") { buses() != drawn }
    }

    @Test
    fun aRowReloadedWithMoreDeparturesGrowsToShowThemAll() {
        serverClockAt(20) // route 501 has one run left at Völs Bahnhof, at noon three and more
        // The device is placed near Völs Bahnhof before the splash starts.
        openMain { TestSupport.locate(it, 47.2580, 11.3345) }
        waitUntil("one departure each") { rows().isNotEmpty() && rows().all { it.departures.size == 1 } }
        // The height of the time view while each row shows a single departure.
        val oneLine = row(rows()[0]).findViewById<View>(R.id.departure_time)!!.height
        serverClockAt(12)
        // At noon the same stop area yields three or more departures per row. The row, when shown
        // again, must grow taller than the one-line height.
        map().moveCamera(CameraUpdateFactory.newLatLng(app.getStop(1118)!!.location))
        waitUntil("three departures each") { rows().isNotEmpty() && rows().all { it.departures.size >= 3 } }
        assertTrue(row(rows()[0]).findViewById<View>(R.id.departure_time)!!.height > oneLine)
    }

    @Test
    fun staleDataSnackbarShowsAboveTheBottomNavigation() {
        openMain()
        waitForStops(1103, 1102)
        idle(62000) // the data-invalidation timer's minute and the snackbar's slide-in
        val text = main.findViewById<TextView>(R.id.snackbar_text)!!
        assertEquals(app.getString(R.string.main_data_invalidation_timeout_message), text.text.toString())
        // A view's top edge in window coordinates. The snackbar's bottom must not go below the
        // bottom navigation's top.
        val top = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[1] }
        assertTrue(top(text) + text.height <= top(main.findViewById(R.id.main_bottom_navigation)!!))
    }

    @Test
    fun staleDataSnackbarStillComesWhenTheScreenWasPausedWithinTheMinute() {
        openMain()
        waitForStops(1103, 1102)
        // A pause and resume within the minute must not cancel the invalidation timer.
        controller.pause().resume()
        idle(62000)
        assertEquals(app.getString(R.string.main_data_invalidation_timeout_message), main.findViewById<TextView>(R.id.snackbar_text)?.text.toString())
    }

    @Test
    fun routeFilter_choosingEveryRouteOrNoneShowsAll() {
        openMain()
        waitForStops(1103, 1102)
        val all = rows()
        // Selecting 3 and then A covers every route and shows all rows. The next click on A shows
        // only A, so the selection is not kept as 3 plus A. A further click on A shows everything
        // again.
        routeButton("3").performClick()
        assertEquals(setOf("3"), rows().map { it.route }.toSet())
        routeButton("A").performClick()
        assertEquals(all, rows())
        routeButton("A").performClick()
        assertEquals(setOf("A"), rows().map { it.route }.toSet())
        routeButton("A").performClick()
        assertEquals(all, rows())
    }

    @Test
    fun favouritesOnly_favouritesFirst_noFavouriteHereSaysSo() {
        openMain { Preferences.getInstance(it).addFavoriteRoute("A") }
        waitForStops(1103, 1102)
        val routes = rows().map { it.route }
        // sortedBy is stable and false sorts before true, so this is the list with the A rows
        // first and everything else in its own order: [3, A, 3] gives [A, 3, 3].
        assertEquals(routes.sortedBy { it != "A" }, routes)
        assertTrue(routes.contains("3"))

        // Only route 1 is a favourite, and only favourites are shown. No route 1 runs near this
        // location, so the screen reports that none is here.
        openMain { Preferences.getInstance(it).apply { favoriteRoutes = setOf("1"); setOnlyShowFavorites(true) } }
        waitUntil("no favourites") { text(R.id.main_error_title) == app.getString(R.string.main_error_no_favorites_title) }
        assertEquals(app.getString(R.string.main_error_no_favorites_message, 500), text(R.id.main_error_message))
        assertTrue(rows().isEmpty())
    }

    @Test
    fun liveBuses_onlyThoseDueWithinMaxAgeWithAPosition_fainterWhenNotRealtime() {
        val app = TestSupport.initializedApp()
        // A map view outside any activity, measured and laid out at 600 × 600 so its projection
        // has a size.
        val mapView = MapView(app).apply { measure(exactly(600), exactly(600)); layout(0, 0, 600, 600) }
        val map = map(mapView)
        // Only the minutes, the real-time flag and the latitude vary. A null latitude means the
        // departure has no position.
        fun departure(minutes: Double, realtime: Boolean, lat: Double?) = Departure("", minutes, 1L, realtime, Departure.STATUS_PLANNED, "", lat, 11.40, 90, false)
        val stop = app.getStop(1103)!!
        // Four departures: due in 2 min (real-time), 9 min (planned), 9.5 min (real-time) and 1
        // min (real-time, without a position). Only the first two are drawn. The planned one is
        // drawn at half alpha, the 9.5-minute one lies past the cut, and the one without a
        // position is left out.
        val timetable = Timetable(3L, "3", "Amras", "", listOf(departure(2.0, true, 47.265), departure(9.0, false, 47.262),
            departure(9.5, true, 47.260), departure(1.0, true, null)), listOf(stop), 0, listOf())
        val markers = LiveBusMarkers(app).apply { this.map = map }
        markers.updateBusMarkers(timetable, 0)
        val drawn = markers(map).values
        assertEquals(listOf(47.265 to 1f, 47.262 to 0.5f), drawn.map { it.position.latitude to it.alpha })
        // The camera is fitted so that the stop and every drawn bus are visible.
        val region = map.projection.visibleRegion.latLngBounds
        assertTrue(region.contains(stop.location) && drawn.all { region.contains(it.position) })

        // An update without departures removes every marker drawn earlier.
        markers.updateBusMarkers(timetable.copy(departures = listOf()), 0)
        assertTrue(markers(map).isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun zoomedOutEachClusterMarkerShowsItsOwnCount() {
        openMain()
        waitForStops(1103, 1102)
        // At zoom 11 the stops around this point merge into two clusters, recognised by the suffix
        // of their titles.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(47.265, 11.39), 11f))
        val clusters = { markers(map()).values.filter { it.title.endsWith(app.getString(R.string.accessibility_map_cluster_title)) } }
        waitUntil("two clusters") { clusters().size == 2 }
        val (big, small) = clusters()
        assertNotEquals(big.title, small.title) // their counts, e.g. "17 Haltestellen" and "5 Haltestellen"
        // Native graphics mode renders real pixels, so sameAs compares the icons as actually
        // drawn.
        assertFalse("both clusters show the same icon", big.icon.toBitmap(app).sameAs(small.icon.toBitmap(app)))
    }

    /**
     * A measure spec that forces exactly this size.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
