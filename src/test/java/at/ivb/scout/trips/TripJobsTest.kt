/*
 * Robolectric tests of trip planning from MainActivity's A-B tab against the local test server.
 * The helpers at the end of the file act as the user: abTab seeds origin and destination in
 * Preferences and opens the tab, pickTime drives the date and time dialog, search presses the
 * search button and waits for the ConnectionListActivity intent, and answer runs a started screen
 * and hands its result back. Connections are read from the ABNavigationObject parcelled into that
 * intent and compared with what the list, detail and map screens show. Tests that fix the server
 * clock with serverClockAt have it reset after each test.
 */
package at.ivb.scout.trips

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ListView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import at.ivb.scout.R
import at.ivb.scout.TestSupport
import at.ivb.scout.activity.ConnectionDetailActivity
import at.ivb.scout.activity.ConnectionDetailMapActivity
import at.ivb.scout.activity.ConnectionListActivity
import at.ivb.scout.activity.MainActivity
import at.ivb.scout.activity.NavigationRefinementActivity
import at.ivb.scout.activity.NavigationSelectionActivity
import at.ivb.scout.favourites.resetClock
import at.ivb.scout.favourites.serverClockAt
import at.ivb.scout.fragment.NavigationFragment
import at.ivb.scout.model.SearchItem
import at.ivb.scout.model.data.ABNavigationObject
import at.ivb.scout.model.data.NavigationInput
import at.ivb.scout.model.data.VAORealTimeNote
import at.ivb.scout.model.data.VaoRequestType
import at.ivb.scout.utils.Preferences
import at.ivb.scout.view.ConnectionView
import at.ivb.scout.view.IntermediateStopItemView
import at.ivb.scout.view.SectionView
import at.ivb.scout.view.NavigationInputView
import at.ivb.scout.view.NavigationTextView
import at.ivb.scout.view.VaoSectionTypeIndicatorView
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.tabs.TabLayout
import java.time.LocalDate
import java.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J12–J18: trip planning from MainActivity's A-B tab against the local server. */
@RunWith(RobolectricTestRunner::class)
class TripJobsTest {

    @Test
    fun j12PickOriginFromTheListAndByLocateMe() {
        val main = abTab()
        val selection = answer<NavigationSelectionActivity>(main, R.id.nav_origin) { screen ->
            val list = screen.findViewById<ListView>(R.id.search_list)
            // The first three items are the nearby stops, nearest first, all under the nearby
            // section header.
            val nearby = (0 until 3).map { list.adapter.getItem(it) as SearchItem }
            assertEquals("Marktplatz", nearby[0].displayName)
            assertTrue(nearby.all { it.sectionHeader == screen.getString(R.string.navigationselection_activity_nearby_section) })
            screen.findViewById<SearchView>(R.id.searchview).setQuery("Techn", false)
            val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as SearchItem).displayName }
            assertEquals(listOf("Technik Mitte", "Technik West", "Technikerstraße"), names)
            // Picks Technik West by its place in the filtered list; answer then returns the
            // screen's result to MainActivity.
            shadowOf(list).performItemClick(names.indexOf("Technik West"))
        }
        assertTrue(selection.isFinishing)
        assertEquals("Technik West", text(main, R.id.nav_origin))
        // The field shows the short name, while the input keeps the VAO name with the "Innsbruck "
        // prefix, as station() builds it too.
        assertEquals("Innsbruck Technik West", inputView(main).origin!!.getVAOName())

        main.findViewById<View>(R.id.nav_locate_me).performClick()
        // Locating is asynchronous, so the test waits until the origin text changes, then expects
        // the exact-location text built from the test coordinates.
        TestSupport.waitUntil("my location") { text(main, R.id.nav_origin) != "Technik West" }
        assertEquals(main.getString(R.string.fragment_navigation_exact_location, TestSupport.LAT, TestSupport.LNG), text(main, R.id.nav_origin))
    }

    @Test
    fun j13PlanArrivalByATimeAndRefuseAnEmptyField() {
        val main = abTab(station("Marktplatz"), station("Hauptbahnhof"))
        val tomorrow = LocalDate.now().plusDays(1)
        // Tomorrow at 08:00 is shown as "Morgen, 08:00".
        pickTime(main, tomorrow, 8)
        assertEquals("Morgen, 08:00", text(main, R.id.nav_time))
        // Arrival mode means every connection must arrive by 08:00, not depart after it.
        main.findViewById<View>(R.id.nav_time_type_arrival).performClick()

        val list = search(main)
        val connections = navigationObject(list).connections
        assertTrue(connections.size >= 3)
        assertTrue(connections.all { it.date == tomorrow && it.arrivalTime <= LocalTime.of(8, 0) })
        assertEquals("Hauptbahnhof", list.getStringExtra("extra_destination_input"))

        // With the destination cleared in storage, a fresh tab has an empty field and the search
        // is refused with a toast.
        Preferences.getInstance(main).setABNavigationDestination(null)
        val again = abTab()
        assertSearchRefused(again, R.string.fragment_navigation_input_missing)
    }

    @Test
    fun j14AmbiguousOriginIsRefinedAndSearchedAgain() {
        // An ALL-type input "Technik" matches several places, so the search leads to the
        // refinement screen instead of a connection list.
        val main = abTab(NavigationInput(VaoRequestType.ALL, "Technik", "Technik"), station("Marktplatz"))
        click(main, R.id.nav_search_button)
        // The search runs asynchronously, so the test waits for the refinement screen to be
        // started before answering it.
        TestSupport.waitUntil("the refinement screen") { shadowOf(main).peekNextStartedActivity() != null }
        answer<NavigationRefinementActivity>(main) { screen ->
            val list = screen.findViewById<RecyclerView>(R.id.refinement_list)
            // Measure and layout make the RecyclerView create its rows so they can be read as
            // children.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.refinement_item_title).text.toString() }
            assertEquals(listOf("Innsbruck Technik West", "Innsbruck Technik Mitte", "Technikerstraße\n6020 Innsbruck"), titles)
            // Picking the second entry, Technik Mitte, makes the search run again with it.
            list.getChildAt(1).findViewById<View>(R.id.list_item_refinement).performClick()
        }
        val list = waitForConnections(main)
        assertEquals("Technik Mitte", list.getStringExtra("extra_origin_input"))
        assertEquals("Technik Mitte", text(main, R.id.nav_origin))
    }

    @Test
    fun j15LaterAndEarlierConnectionsAreLoaded() {
        val list = Robolectric.buildActivity(ConnectionListActivity::class.java, search(abTab(station("Marktplatz"), station("Hauptbahnhof")))).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.connection_list)
        val first = times(rows)
        // The last adapter position holds the later-connections button and position 0 the earlier
        // one; the connection rows lie between them.
        loadMore(rows, rows.adapter!!.itemCount - 1)
        // The item count is connection rows plus the two buttons, so 5 rows make 7 items and the
        // wait ends at 8 or more.
        TestSupport.waitUntil("later connections") { rows.adapter!!.itemCount > first.size + 2 }
        val later = times(rows)
        // Rows already shown keep their place and every new one departs after the last old row.
        assertEquals(first, later.take(first.size))
        assertTrue(later.drop(first.size).all { it > first.last() })
        loadMore(rows, 0)
        TestSupport.waitUntil("earlier connections") { rows.adapter!!.itemCount > later.size + 2 }
        val all = times(rows)
        // The earlier rows are added in front, all before the first old departure.
        assertEquals(later, all.takeLast(later.size))
        assertTrue(all.dropLast(later.size).all { it < first.first() })
    }

    /**
     * Runs after every test, so the clock fixed by serverClockAt in some tests is reset.
     */
    @After
    fun serverClock() = resetClock()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j16AndJ17ConnectionDetailWithDelaysAndTransferPlatformAndItsMap() {
        // 501 to Hauptbahnhof (Steig G) runs 3 minutes late; line 1 from Steig A is on time
        val main = abTab(NavigationInput(VaoRequestType.STATION, "Völs Bahnhof", "Völs Bahnhof"), station("Saggen"))
        // The trip is planned for tomorrow at 08:00 and the server clock set to 07:45 that day, so
        // real-time delays apply.
        val tomorrow = LocalDate.now().plusDays(1)
        pickTime(main, tomorrow, 8)
        serverClockAt(7, 45, tomorrow)
        val list = Robolectric.buildActivity(ConnectionListActivity::class.java, search(main)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.connection_list)
        // Lays out the list 5000 px tall so the rows exist as children.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 5000)
        val connection = navigationObject(list.intent).connections[0]
        assertEquals(listOf("501", "1"), connection.sections.map { it.name })
        // Child 0 is the earlier-connections button, so child 1 is the first connection.
        val row = rows.getChildAt(1) as ConnectionView
        // The first connection leaves at 08:13 running 3 minutes late and arrives at 08:45 on
        // time.
        assertEquals(listOf("08:13", "+3", "08:45", "+0"), listOf(R.id.connection_departure_time, R.id.connection_departure_time_delay,
            R.id.connection_arrival_time, R.id.connection_arrival_time_delay).map { row.findViewById<TextView>(it).text.toString() })
        val note = "Linie 501: Umleitung in Völs, Verspätungen möglich"
        assertTrue(allTexts(row).contains(note))
        // a row that showed an impossible connection shows the next, possible one as a fresh row does
        val impossible = VAORealTimeNote(VAORealTimeNote.VAORealTimeNoteType.CRITICAL, "Verbindung nicht möglich")
        val reused = ConnectionView(list).apply { setData(connection.copy(realTimeNotes = listOf(impossible))); setData(connection) }
        // Compares colour, paint flags such as strike-through and compound drawables of the three
        // time fields.
        for (id in listOf(R.id.connection_departure_time, R.id.connection_duration, R.id.connection_arrival_time)) {
            val (fresh, again) = listOf(row, reused).map { it.findViewById<TextView>(id) }
            assertEquals(listOf(fresh.currentTextColor, fresh.paintFlags, fresh.compoundDrawables.toList()),
                listOf(again.currentTextColor, again.paintFlags, again.compoundDrawables.toList()))
        }
        row.performClick()
        val detailIntent = shadowOf(list).nextStartedActivity
        val detail = Robolectric.buildActivity(ConnectionDetailActivity::class.java, detailIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = allTexts(detail.findViewById(R.id.detail_container))
        assertTrue(shown.containsAll(connection.sections.map { it.departure.location.name }))
        assertTrue(shown.contains(connection.sections.last().arrival.location.name))
        assertTrue(connection.sections.filter { it.name.isNotEmpty() }.all { s -> shown.any { it.contains(s.name) } })
        // Three sections: from Völs Bahnhof at 08:13 +3, to Innsbruck Hauptbahnhof at Steig G at
        // 08:28 +3, and on from Steig A at 08:38 +0.
        val sections = views(detail.findViewById(R.id.detail_container)).filterIsInstance<SectionView>().map { allTexts(it) }
        assertTrue(sections[0].containsAll(listOf("Völs Bahnhof", "08:13", "+3")))
        assertTrue(sections[1].containsAll(listOf("Innsbruck Hauptbahnhof", "08:28", "+3", "Steig G")))
        assertTrue(sections[2].containsAll(listOf("Innsbruck Hauptbahnhof", "08:38", "+0", "Steig A")))
        assertTrue(allTexts(detail.findViewById(R.id.detail_container)).contains(note))
        // each leg's direction stands beside its route indicator, a short one on one line
        val legs = views(detail.findViewById(R.id.detail_container)).filterIsInstance<SectionView>().filter { it.findViewById<View>(R.id.direction).isShown }
        val directions = legs.map { it.findViewById<TextView>(R.id.direction) }
        assertEquals("Mühlau", directions[1].text.toString())
        assertEquals(1, directions[1].lineCount)
        assertTrue(legs.all { it.findViewById<View>(R.id.action_icon).width < it.findViewById<View>(R.id.direction).width })
        // and has its own section's colour
        val indicators = legs.map { views(it).filterIsInstance<VaoSectionTypeIndicatorView>().single().background as GradientDrawable }
        assertEquals(connection.sections.map { it.getColor(detail) }, indicators.map { it.color!!.defaultColor })

        // Lays out the mini map and taps near its corner, which starts the full map screen.
        detail.supportFragmentManager.findFragmentById(R.id.connection_detail_mini_map)!!.requireView().let { it.layout(0, 0, 1000, 600); tap(it, 5f, 5f) }
        // visible() attaches the window so the touch events below reach the map.
        val map = Robolectric.buildActivity(ConnectionDetailMapActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        val mapView = map.supportFragmentManager.findFragmentById(R.id.connection_detail_map)!!.requireView()
        mapView.layout(0, 0, 1000, 1600)
        lateinit var googleMap: GoogleMap
        (map.supportFragmentManager.findFragmentById(R.id.connection_detail_map) as SupportMapFragment).getMapAsync { googleMap = it }
        shadowOf(Looper.getMainLooper()).idle()
        // Every section end projects inside the 1000 by 1600 px view, so the camera shows the
        // whole trip.
        val ends = connection.sections.flatMap { listOf(it.departure, it.arrival) }.map { googleMap.projection.toScreenLocation(it.location.location) }
        assertTrue(ends.all { it.x in 0..1000 && it.y in 0..1600 })
        // Tapping the last pass-list stop of the first section shows its name; a tap near the
        // bottom corner, away from markers, hides the label again.
        val stop = connection.sections.first().passList.last().location
        val point = googleMap.projection.toScreenLocation(stop.location)
        tap(mapView, point.x.toFloat(), point.y.toFloat())
        val label = map.findViewById<TextView>(R.id.connection_detail_current_stop)
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals(stop.name, label.text.toString())
        tap(mapView, 5f, 1595f)
        assertEquals(View.GONE, label.visibility)
    }

    @Test
    fun aConnectionWithoutRouteLinesShowsEachStopOnceOnBothMaps() {
        val main = abTab(station("Marktplatz"), station("Hauptbahnhof"))
        val found = navigationObject(search(main)).connections[0]
        // The copy removes every section's polyline, so both maps must fall back to stop markers
        // alone.
        val connection = found.copy(sections = found.sections.map { it.copy(polyline = null) })
        // Expected markers: the pass-list stops of all sections, one departure per section and the
        // final arrival; pass lists of 3 and 2 in two sections give 5 + 2 + 1 = 8.
        val stops = connection.sections.sumOf { it.passList.size } + connection.sections.size + 1
        val detail = Robolectric.buildActivity(ConnectionDetailActivity::class.java, ConnectionDetailActivity.createIntent(main, connection)).setup().get()
        val full = Robolectric.buildActivity(ConnectionDetailMapActivity::class.java, ConnectionDetailMapActivity.createIntent(detail, connection)).setup().get()
        for ((screen, id) in listOf(detail to R.id.connection_detail_mini_map, full to R.id.connection_detail_map)) {
            val fragment = screen.supportFragmentManager.findFragmentById(id) as SupportMapFragment
            // The map view needs a size before getMapAsync so the projection and markers can be
            // set.
            fragment.requireView().layout(0, 0, 1000, 600)
            lateinit var googleMap: GoogleMap
            fragment.getMapAsync { googleMap = it }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(stops, TestSupport.markers(googleMap).size)
        }
    }

    @Test
    fun j16ADelayIntoTheNextDayIsShownInMinutes() {
        // route A's last run leaves Klinik at 23:56 and runs 4 minutes late, past midnight
        val main = abTab(station("Klinik"), station("Saggen"))
        val tomorrow = LocalDate.now().plusDays(1)
        // The search is for tomorrow from 23:00, with the server clock at 23:50 that day so the
        // late run has a delay.
        pickTime(main, tomorrow, 23)
        serverClockAt(23, 50, tomorrow)
        // first throws if no connection leaves at 23:56.
        val connection = navigationObject(search(main)).connections.first { it.departureTime == LocalTime.of(23, 56) }
        assertEquals(4, connection.departureDelay)
        val detail = Robolectric.buildActivity(ConnectionDetailActivity::class.java, ConnectionDetailActivity.createIntent(main, connection)).setup().get()
        val first = views(detail.findViewById(R.id.detail_container)).filterIsInstance<SectionView>().first()
        assertEquals("+4", first.findViewById<TextView>(R.id.time_delay).text.toString())
        // a stop whose prognosis gives only its arrival
        val arrivalOnly = connection.sections[0].passList[0].let { it.copy(prognosis = it.prognosis.copy(departureDateTime = null)) }
        val stop = IntermediateStopItemView(detail).apply { setData(arrivalOnly, true) }
        assertEquals("+4", stop.findViewById<TextView>(R.id.intermediate_item_departure_time_delay).text.toString())
        val stops = views(first).filterIsInstance<IntermediateStopItemView>()
        // The planned times stay 23:59 and 00:02 across midnight, each 4 minutes late.
        assertEquals(listOf("23:59", "00:02"), stops.map { it.findViewById<TextView>(R.id.intermediate_item_departure_time).text.toString() })
        assertEquals(listOf("+4", "+4"), stops.map { it.findViewById<TextView>(R.id.intermediate_item_departure_time_delay).text.toString() })
    }

    @Test
    fun j18ASearchedRouteIsKeptAndATapReusesIt() {
        // One search stores both places and the route in the history.
        search(abTab(station("Marktplatz"), station("Hauptbahnhof")))
        // Passes two nulls so both setters run and the fields start empty.
        val main = abTab(null, null)
        val places = historyList(main)
        assertEquals(listOf("Marktplatz", "Hauptbahnhof"), rowTexts(places, R.id.navigation_history_location_name))
        // Tab 1 holds the searched routes.
        main.findViewById<TabLayout>(R.id.fragment_navigation_tabs).getTabAt(1)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val routes = historyList(main)
        assertEquals(listOf("Marktplatz"), rowTexts(routes, R.id.navigation_history_route_origin))
        // Tapping a stored route fills origin and destination again.
        routes.getChildAt(0).performClick()
        assertEquals("Marktplatz", text(main, R.id.nav_origin))
        assertEquals("Hauptbahnhof", text(main, R.id.nav_destination))
    }
}

// ---- helpers: the user's path through the A-B tab

internal fun station(name: String) = NavigationInput(VaoRequestType.STATION, name, "Innsbruck $name")

/** MainActivity with its A-B tab clicked, the fields as a previous session left them. */
internal fun abTab(vararg fields: NavigationInput?): MainActivity {
    val app = TestSupport.initializedApp()
    // Precondition: either no fields or at least two, since fields[1] is read whenever any is
    // given.
    if (fields.isNotEmpty()) {
        Preferences.getInstance(app).setABNavigationOrigin(fields[0])
        Preferences.getInstance(app).setABNavigationDestination(fields[1])
    }
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Clicking the bottom navigation item is how the user opens the A-B tab.
    main.findViewById<View>(R.id.bottom_navigation_ab).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is NavigationFragment)
    return main
}

/** The user sets the trip's time with the time field's picker. */
internal fun pickTime(main: MainActivity, date: LocalDate, hour: Int) {
    // Opens the date and time dialog; the code expects its picker's first child to be a DatePicker
    // and its second a TimePicker.
    main.findViewById<View>(R.id.nav_time_container).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val picker = ShadowDialog.getLatestDialog().findViewById<SublimePicker>(R.id.date_time_picker)
    (picker.getChildAt(0) as DatePicker).updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
    (picker.getChildAt(1) as TimePicker).apply { this.hour = hour; minute = 0 }
    // Confirms with the button labelled with the platform's OK string; the minute is always set to
    // 0.
    views(picker).filterIsInstance<Button>().first { it.text == main.getString(android.R.string.ok) }.performClick()
}

/**
 * A NavigationTextView is read through its own text; any other view must be a TextView, or the
 * cast throws.
 */
internal fun text(activity: Activity, id: Int) = activity.findViewById<View>(id).let { (it as? NavigationTextView)?.text ?: (it as TextView).text }.toString()

/**
 * The id names a progress-button view; the tap goes to the button inside it.
 */
internal fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).findViewById<View>(R.id.progress_button_button).performClick()

/** Clicks the view (if any), runs the screen it started and hands its result back. */
internal inline fun <reified T : Activity> answer(main: MainActivity, clickId: Int = 0, act: (T) -> Unit): T {
    // A clickId of 0 means the screen was already started, for example by a search.
    if (clickId != 0) main.findViewById<View>(clickId).performClick()
    val intent = shadowOf(main).nextStartedActivity
    // Fails if the next started activity is of another class.
    assertEquals(T::class.java.name, intent.component!!.className)
    val screen = Robolectric.buildActivity(T::class.java, intent).setup().get()
    act(screen)
    // Hands the screen's result code and intent back to MainActivity through the intent it was
    // started with.
    shadowOf(main).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    return screen
}

internal fun search(main: MainActivity): android.content.Intent {
    click(main, R.id.nav_search_button)
    return waitForConnections(main)
}

/** The search button answers with a toast and opens no connection list. */
internal fun assertSearchRefused(main: MainActivity, message: Int) {
    // The toast is checked right after the tap; then the looper idles and no activity may have
    // been started.
    click(main, R.id.nav_search_button)
    assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast())
    shadowOf(Looper.getMainLooper()).idle()
    assertNull(shadowOf(main).nextStartedActivity)
}

internal fun waitForConnections(main: MainActivity): android.content.Intent {
    // peek leaves the started intent in place; nextStartedActivity then takes it off the queue.
    TestSupport.waitUntil("the connection list") { shadowOf(main).peekNextStartedActivity() != null }
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(ConnectionListActivity::class.java.name, intent.component!!.className)
    return intent
}

internal fun inputView(main: MainActivity) = main.findViewById<NavigationInputView>(R.id.fragment_navigation_input_view)

/** The shown history tab's list, laid out. */
internal fun historyList(main: MainActivity): RecyclerView {
    // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and position, so
    // this finds the page currently shown.
    val pager = main.findViewById<ViewPager>(R.id.fragment_navigation_pager)
    val page = main.supportFragmentManager.findFragmentById(R.id.main_container)!!.childFragmentManager
        .findFragmentByTag("android:switcher:${pager.id}:${pager.currentItem}")!!
    // Measured and laid out 1000 by 2000 px so the history rows exist as children.
    return page.requireView().findViewById<RecyclerView>(R.id.fragment_navigation_history_list).also { it.measure(0, 0); it.layout(0, 0, 1000, 2000) }
}

internal fun rowTexts(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

internal fun navigationObject(intent: android.content.Intent) = intent.getParcelableExtra<ABNavigationObject>("extra_ab_navigation_object")!!

/**
 * Lays out a 20000 px tall list so every row is a child; rows that are not ConnectionView, such as
 * the load buttons, are skipped and times are parsed as HH:mm.
 */
internal fun times(rows: RecyclerView): List<LocalTime> {
    rows.measure(0, 0); rows.layout(0, 0, 1000, 20000)
    return (0 until rows.childCount).mapNotNull { (rows.getChildAt(it) as? ConnectionView)?.findViewById<TextView>(R.id.connection_departure_time)?.text?.let { t -> LocalTime.parse(t) } }
}

internal fun loadMore(rows: RecyclerView, position: Int) {
    rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.progress_button_button).performClick()
}

/**
 * Depth first, each view listed before its children.
 */
internal fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

internal fun allTexts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

/**
 * Sends a press and a release 50 ms later at the same point, then idles so the click's effects are
 * done.
 */
internal fun tap(view: View, x: Float, y: Float) {
    val t = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
