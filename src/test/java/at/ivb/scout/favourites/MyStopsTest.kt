/*
 * Robolectric tests that drive the favourites tab of MainActivity the way a user would, and check
 * both the cards in its RecyclerView and the stop list kept in Preferences. The top-level helpers
 * idle, serverClockAt, resetClock and chooseRoutes are also used by the widget and trip tests.
 * Each test first seeds Preferences through favourites(), which returns only once every card has
 * finished loading. It then acts through clicks, the route dialog, raw touch events or results
 * handed back with receiveResult, and compares the screen with saved(). Some tests fix or break
 * the local server's clock, so tearDown puts it back after every test.
 */
package at.ivb.scout.favourites

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import at.ivb.scout.IvbApplication
import at.ivb.scout.R
import at.ivb.scout.TestSupport
import at.ivb.scout.activity.MainActivity
import at.ivb.scout.activity.MyStopSearchActivity
import at.ivb.scout.activity.MyStopSelectionActivity
import at.ivb.scout.activity.SplashActivity
import at.ivb.scout.fragment.MainFragment
import at.ivb.scout.model.MyStop
import at.ivb.scout.model.data.Route
import at.ivb.scout.model.data.Stop
import at.ivb.scout.utils.Preferences
import at.ivb.scout.view.MyStopRouteFilter
import at.ivb.scout.view.RouteButton
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Runs the tasks now queued on the main looper, so work posted by a click (list updates, dialogs,
 * snackbars) has happened before the next check.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Sets the local server's clock to the given time (today unless told), until [resetClock]. */
internal fun serverClockAt(hour: Int, minute: Int = 0, date: LocalDate = LocalDate.now()) = ZoneId.systemDefault().let { zone ->
    TestSupport.server.setClock(Clock.fixed(date.atTime(hour, minute).atZone(zone).toInstant(), zone))
}

/**
 * Puts the local server back on the system clock in the default zone; the test classes call this
 * after every test so that a fixed time never reaches the next one.
 */
internal fun resetClock() = TestSupport.server.setClock(Clock.systemDefaultZone())

/** The route dialog once its routes are there: taps the named routes, then OK. */
internal fun chooseRoutes(vararg names: String) {
    // Precondition: the action just before this must have opened the route dialog, because the
    // latest dialog is cast to AlertDialog and read as that dialog.
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    // The test treats an enabled OK button as the sign that the routes have arrived; tapping
    // earlier would find no route buttons.
    TestSupport.waitUntil("the routes") { dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled }
    val buttons = dialog.findViewById<ViewGroup>(R.id.dialog_route_filter_filter)!!.descendants.filterIsInstance<RouteButton>()
    // Each tap toggles one route; first throws if no button has exactly that text. Called with no
    // names, the dialog's preset choice is confirmed unchanged.
    names.forEach { name -> buttons.first { it.text == name }.performClick() }
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // Lets the OK handling and whatever it posts finish before the caller checks the result.
    idle()
}

/** J08 to J11: the favourites tab with the user's saved stops. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
class MyStopsTest {

    /**
     * Runs after each test, including a failing one, so a clock fixed by serverClockAt or the
     * throwing clock of the last test is undone.
     */
    @After
    fun tearDown() = resetClock()

    /** Saves the stops and opens the favourites tab as the user does. */
    private fun favourites(vararg stops: MyStop): MainActivity {
        // The stops are stored before the activity is built so that MainActivity finds them at
        // start; the list order is the order the tests expect the cards in.
        Preferences.getInstance(TestSupport.initializedApp()).setMyStops(stops.toList())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId performs the same selection as tapping the favourites tab.
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.bottom_navigation_favorites
        // With no stops this waits only for the empty list to be attached.
        TestSupport.waitUntil("the cards") { loaded(main, stops.size) }
        return main
    }

    /**
     * Reads the stored stops back as their serialized strings, for example "1103,Marktplatz,A" for
     * stop 1103 with route A, so tests check what was persisted and not only what is shown.
     */
    private fun saved(main: MainActivity) = Preferences.getInstance(main).myStops.map { it.serialize() }

    /**
     * Returns only cards that are bound to a view holder; unbound positions are dropped by
     * mapNotNull, which is why the class asks for a tall h1600dp screen that fits every card.
     */
    private fun cards(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.fragment_my_stops_recycler_view)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * False while the fragment's list is not yet in the hierarchy; true only when the number of
     * bound cards equals count and no card still shows its progress indicator.
     */
    private fun loaded(main: MainActivity, count: Int) = main.findViewById<View>(R.id.fragment_my_stops_recycler_view) != null &&
        cards(main).let { c -> c.size == count && c.none { it.findViewById<View>(R.id.list_item_my_stop_progress).isVisible } }

    private fun title(card: View) = card.findViewById<TextView>(R.id.list_item_my_stop_title).text.toString()

    /**
     * The route label of each visible departure row in its order on the card; rows that are hidden
     * in the container are not counted.
     */
    private fun routes(card: View) = card.findViewById<ViewGroup>(R.id.list_item_my_stop_departure_container).children
        .filter { it.isVisible }.map { it.findViewById<TextView>(R.id.view_my_stop_departure_indicator).text.toString() }.toList()

    /**
     * Taps the add button and builds the selection screen from the intent MainActivity started for
     * a result; that intent is returned too, because receiveResult needs it to route the
     * selection's answer back to MainActivity.
     */
    private fun addStop(main: MainActivity): Pair<Intent, MyStopSelectionActivity> {
        main.findViewById<View>(R.id.fragment_my_stops_add_stop).performClick()
        val add = shadowOf(main).nextStartedActivityForResult.intent
        return add to Robolectric.buildActivity(MyStopSelectionActivity::class.java, add).setup().get()
    }

    /**
     * Stop 1187 keeps only route 3, so all four rows are route 3; for stop 1103, saved with an
     * empty route list, the test expects routes 3 and A and compares them as a set.
     */
    @Test
    fun favouritesTabShowsEachSavedStopWithTheDeparturesOfItsRoutes() {
        val main = favourites(MyStop(1187, "Hauptbahnhof", listOf("3")), MyStop(1103, "Marktplatz", emptyList()))
        val (station, market) = cards(main)
        assertEquals("Hauptbahnhof", title(station))
        assertEquals(listOf("3", "3", "3", "3"), routes(station))
        assertEquals("Marktplatz", title(market))
        assertEquals(setOf("3", "A"), routes(market).toSet())
    }

    @Test
    fun addButtonSavesAStopFoundByNameWithTheRoutesChosen() {
        // The full add path: favourites, selection screen, search screen, result back to the
        // selection, route dialog, result back to MainActivity.
        val main = favourites()
        val (add, selection) = addStop(main)
        selection.findViewById<View>(R.id.fragment_stop_selection_place_select).performClick()
        val search = shadowOf(selection).nextStartedActivityForResult.intent
        val searchScreen = Robolectric.buildActivity(MyStopSearchActivity::class.java, search).setup().get()
        // Submit is false, so only the query text changes; idle lets the search results be posted
        // before the first row is tapped.
        searchScreen.findViewById<SearchView>(R.id.searchview).setQuery("technik w", false)
        idle()
        searchScreen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Hands the search screen's answer to the selection screen, which then opens the route
        // dialog that chooseRoutes waits for.
        shadowOf(selection).receiveResult(search, shadowOf(searchScreen).resultCode, shadowOf(searchScreen).resultIntent)
        chooseRoutes("501")
        shadowOf(main).receiveResult(add, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
        TestSupport.waitUntil("the new card") { loaded(main, 1) }
        assertEquals("Technik West", title(cards(main)[0]))
        // The stored entry carries the stop id found for the searched name, 1113, and the one
        // route chosen.
        assertEquals(listOf("1113,Technik West,501"), saved(main))
    }

    @Test
    fun editIconChangesTheRoutesAndADeleteCanBeUndone() {
        val main = favourites(MyStop(1103, "Marktplatz", emptyList()))
        cards(main)[0].findViewById<View>(R.id.list_item_my_stop_edit).performClick()
        // The stop was saved with no routes; choosing only A leaves A as its single route.
        chooseRoutes("A")
        TestSupport.waitUntil("route A only") { loaded(main, 1) && routes(cards(main)[0]).toSet() == setOf("A") }
        assertEquals(listOf("1103,Marktplatz,A"), saved(main))

        cards(main)[0].findViewById<View>(R.id.list_item_my_stop_edit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.dialog_route_filter_delete)!!.performClick()
        idle()
        // After the delete, both the list and storage are empty before the undo bar is used.
        assertTrue(cards(main).isEmpty() && saved(main).isEmpty())
        // The snackbar's action restores the stop, with the routes it had when it was deleted, at
        // its former place.
        main.findViewById<View>(R.id.snackbar_action).performClick()
        idle()
        assertEquals(listOf("Marktplatz"), cards(main).map(::title))
        assertEquals(listOf("1103,Marktplatz,A"), saved(main))

        // a following stop picked in the route detail is shown on the map tab
        cards(main)[0].findViewById<ViewGroup>(R.id.list_item_my_stop_departure_container).getChildAt(0).performClick()
        // The first departure row starts the route detail for a result; the test answers it
        // directly with a location extra instead of running that screen.
        val detail = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, Intent().putExtra("location", LatLng(47.2, 11.3)))
        idle()
        // The location makes MainActivity switch to the map tab and pass it to MainFragment in its
        // arguments under EXTRA_LOCATION.
        assertEquals(R.id.bottom_navigation_map, main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId)
        val map = main.supportFragmentManager.findFragmentById(R.id.main_container) as MainFragment
        assertEquals(LatLng(47.2, 11.3), map.requireArguments().getParcelable<LatLng>(MainFragment.EXTRA_LOCATION))
    }

    @Test
    fun theRouteDialogShowsEachRouteOnceWhenItsRoutesComeAgain() {
        val main = favourites(MyStop(1103, "Marktplatz", emptyList()))
        cards(main)[0].findViewById<View>(R.id.list_item_my_stop_edit).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        TestSupport.waitUntil("the routes") { dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled }
        val filter = dialog.findViewById<MyStopRouteFilter>(R.id.dialog_route_filter_filter)!!
        // The routes are set again, as A then 3, while both are already shown; the filter must not
        // add a second set of buttons.
        filter.setRoutes(mutableListOf(Route("A", false), Route("3", false)), emptyList())
        idle()
        // The test expects 3 before A even though they were passed as A, 3.
        assertEquals(listOf("3", "A"), filter.selectedRoutes)
        val (three, a) = filter.descendants.filterIsInstance<RouteButton>().toList()
        assertEquals(listOf("3", "A"), listOf(three.text, a.text))
        // Tapping A leaves only A selected, so the unselected button's GradientDrawable fill
        // becomes grey_300.
        a.performClick() // only A: 3 turns grey
        assertEquals(main.getColor(R.color.grey_300), (three.background as GradientDrawable).color!!.defaultColor)
    }

    /** Drags card [from] down by its handle until it passes card [to], as a finger does. */
    private fun drag(main: MainActivity, from: Int, to: Int) {
        val list = main.findViewById<RecyclerView>(R.id.fragment_my_stops_recycler_view)
        val card = list.findViewHolderForAdapterPosition(from)!!.itemView
        val handle = card.findViewById<View>(R.id.list_item_my_stop_drag)
        // The handle's bounds are converted into the list's coordinates, because the touch events
        // below are dispatched to the RecyclerView, not to the handle.
        val rect = Rect(0, 0, handle.width, handle.height).also { list.offsetDescendantRectToMyCoords(handle, it) }
        var y = rect.exactCenterY()
        // The end point is the handle's centre moved by the distance from the dragged card's top
        // to the target card's top, plus 20 px so the card passes the target rather than stopping
        // on its edge; a centre at 50, card top 0 and target top 300 give an end of 370.
        val end = y + list.findViewHolderForAdapterPosition(to)!!.itemView.top - card.top + 20
        // A press on the handle is what starts the drag in edit mode.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.exactCenterX(), y, 0))
        // Moves in 20 px steps, the last one clamped to end, idling after each so the list handles
        // every move as it would with a real finger.
        while (y < end) {
            y = minOf(end, y + 20)
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, rect.exactCenterX(), y, 0))
            idle()
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, rect.exactCenterX(), y, 0))
        // Idles the looper for a simulated second so the drop and what it posts complete before
        // the caller ends edit mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun editModeReordersTheStopsByDragAndTheOrderIsKept() {
        val main = favourites(MyStop(1187, "Hauptbahnhof", listOf("3")), MyStop(1103, "Marktplatz", emptyList()))
        // The reorder menu item turns on edit mode with the drag handles; the lock item ends it.
        shadowOf(main).clickMenuItem(R.id.menu_my_stops_reorder)
        idle()
        drag(main, 0, 1)
        shadowOf(main).clickMenuItem(R.id.menu_my_stops_lock)
        idle()
        assertEquals(listOf("Marktplatz", "Hauptbahnhof"), cards(main).map(::title))
        // A second MainActivity reads what was stored, so the same order there shows it was saved
        // and not only drawn.
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.waitUntil("the cards after a restart") { loaded(restarted, 2) }
        assertEquals(listOf("Marktplatz", "Hauptbahnhof"), cards(restarted).map(::title))
    }

    @Test
    fun aSavedStopShowsUpToFourDeparturesPerChosenRouteAndEightInAllOrSaysWhichRoutesHaveNone() {
        // At 3:00 the server is outside the running hours of route 501 given in the comment, so
        // that stop has no departures.
        serverClockAt(3) // route 501 runs from 6 to 20
        val main = favourites(MyStop(1187, "Hauptbahnhof", listOf("1", "3", "R")), MyStop(1118, "Völs Zentrum", listOf("501")),
            MyStop(1119, "Völs Bahnhof", emptyList()))
        val (station, onlyRegional, all) = cards(main)
        val shown = routes(station)
        // Eight rows over three routes, with each route present at most four times and no route
        // outside the chosen ones.
        assertEquals(8, shown.size)
        assertTrue(shown.groupBy { it }.all { (route, rows) -> route in listOf("1", "3", "R") && rows.size <= 4 })
        // Returns the visible message text; when the message is hidden the null text becomes the
        // string "null", so the assertions below fail.
        val none = { card: View -> card.findViewById<TextView>(R.id.list_item_my_stop_no_departures).takeIf { it.isVisible }?.text.toString() }
        // A stop with one chosen route and no departures names that route; a stop with no routes
        // chosen gets the message for all routes.
        assertEquals(main.getString(R.string.my_stop_adapter_empty_single_selection, "501"), none(onlyRegional))
        assertEquals(main.getString(R.string.my_stop_adapter_empty_all_selected), none(all))
    }

    @Test
    fun aStopMovedDownPastTwoOthersAndADeleteUndoneKeepTheirPlaces() {
        val main = favourites(MyStop(1187, "Hauptbahnhof", listOf("3")), MyStop(1103, "Marktplatz", listOf("3")),
            MyStop(1113, "Technik West", listOf("A")))
        shadowOf(main).clickMenuItem(R.id.menu_my_stops_reorder)
        idle()
        // Drags the first card past both others, so it ends last.
        drag(main, 0, 2)
        shadowOf(main).clickMenuItem(R.id.menu_my_stops_lock)
        idle()
        val moved = listOf("1103,Marktplatz,3", "1113,Technik West,A", "1187,Hauptbahnhof,3")
        assertEquals(moved, saved(main))
        // Deletes the middle card, Technik West, and undoes it; it must come back at index 1 and
        // storage must keep the moved order, not append it at the end.
        cards(main)[1].findViewById<View>(R.id.list_item_my_stop_edit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.dialog_route_filter_delete)!!.performClick()
        idle()
        main.findViewById<View>(R.id.snackbar_action).performClick()
        idle()
        assertEquals(moved, saved(main))
        assertEquals(listOf("Marktplatz", "Technik West", "Hauptbahnhof"), cards(main).map(::title))
    }

    @Test
    fun theRouteDialogSaysWhenAStopHasNoRoutesOrIsSavedAlready() {
        val main = favourites(MyStop(1103, "Marktplatz", listOf("A")))
        (main.application as IvbApplication).stops.add(Stop(4242, "Neubau", "Neubau", 47.2690, 11.3867))
        // Stop 4242 was added only to the app's in-memory stop list just before, so it gets a
        // marker on the selection map.
        val (add, selection) = addStop(main)
        // the new stop's marker on the map: the server knows no routes for it
        val mapView = selection.findViewById<MapView>(R.id.fragment_stop_selection_map)
        // getMapAsync delivers the map through a posted callback; idle makes it run before map is
        // read.
        lateinit var map: GoogleMap
        mapView.getMapAsync { map = it }
        idle()
        val point = map.projection.toScreenLocation(LatLng(47.2690, 11.3867))
        // The touch lands 2 px above the projected point, on the marker image, which by default
        // sits above its anchor.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y - 2f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, point.x.toFloat(), point.y - 2f, 0))
        TestSupport.waitUntil("the message") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.dialog_route_filter_no_stops) }
        // The toast is shown instead of the route dialog, so no dialog is open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // the nearest stop, saved already: its route is ticked, so OK changes nothing
        selection.findViewById<View>(R.id.fragment_stop_selection_stop_1).performClick()
        // Confirms the dialog without tapping, keeping the stop's already ticked route.
        chooseRoutes()
        shadowOf(main).receiveResult(add, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
        // MainActivity refuses the duplicate with a toast and storage keeps the single entry.
        assertEquals(main.getString(R.string.my_stop_manager_already_exists, "Marktplatz"), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1103,Marktplatz,A"), saved(main))
    }

    @Test
    fun theStopPickerOpenedBeforeTheAppHasItsDataHandsOverToTheSplash() {
        val app = TestSupport.app()
        // TestSupport.app() is used instead of initializedApp(), so the app has no data yet; the
        // selection screen must finish at once, start SplashActivity and add no fragment.
        val selection = Robolectric.buildActivity(MyStopSelectionActivity::class.java, MyStopSelectionActivity.createIntent(app, null)).setup().get()
        assertTrue(selection.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(selection).nextStartedActivity.component!!.className)
        assertNull(selection.supportFragmentManager.findFragmentById(R.id.activity_my_stop_selection_container))
    }

    @Test
    fun anUndoBarThatClosesAfterTheTabWasLeftWhileAStopFailedIsHarmless() {
        // Every read of the server clock throws, so loading departures fails while the delete and
        // its undo bar are in play.
        TestSupport.server.setClock(object : Clock() {
            override fun getZone() = ZoneId.systemDefault()
            override fun withZone(zone: ZoneId?) = this
            override fun instant(): Instant = throw IllegalStateException("server down")
        })
        val main = favourites(MyStop(1187, "Hauptbahnhof", listOf("3")), MyStop(1103, "Marktplatz", emptyList()))
        cards(main)[0].findViewById<View>(R.id.list_item_my_stop_edit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.dialog_route_filter_delete)!!.performClick()
        idle()
        // Leaves the tab while the undo bar is still open; the test passes if MainFragment is
        // shown and nothing throws when the bar later closes.
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.bottom_navigation_map
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is MainFragment)
    }
}
