/*
 * Drives the trip-planning screens under Robolectric and checks what they show and store. It
 * covers how the selection screen fills origin and destination from an address, free text or the
 * current location, and how refinement asks only for the unclear sides. It also checks the
 * server's error text, the refusal of equal inputs, paging of later connections and the history
 * list. Each test builds a main screen with abTab, presetting both fields, then acts on a child
 * screen inside the lambda passed to answer and reads the fields afterwards. Later steps in a test
 * start from whatever state the earlier steps left.
 */
package at.ivb.scout.trips

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import at.ivb.scout.R
import at.ivb.scout.TestSupport
import at.ivb.scout.activity.ConnectionListActivity
import at.ivb.scout.activity.NavigationRefinementActivity
import at.ivb.scout.activity.NavigationSelectionActivity
import at.ivb.scout.model.NavigationHistoryViewModel
import at.ivb.scout.model.NavigationRoute
import at.ivb.scout.model.SearchItem
import at.ivb.scout.model.data.NavigationInput
import at.ivb.scout.model.data.VaoRequestType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rules J12–J18 rest on: the input types and their VAO names, refinement, errors, paging, history. */
@RunWith(RobolectricTestRunner::class)
class TripRulesTest {

    @Test
    fun eachInputTypeGetsItsVaoNameAndPlansATrip() {
        // Both fields start empty, so the first pick fills the destination with no origin set.
        val main = abTab(null, null)
        answer<NavigationSelectionActivity>(main, R.id.nav_destination) { screen ->
            val query = screen.findViewById<SearchView>(R.id.searchview)
            query.setQuery("Museum", false)
            val list = screen.findViewById<ListView>(R.id.search_list)
            // The test picks the first suggestion of type ADDRESS rather than row 0, because other
            // kinds of suggestion for the same query may come first. The assertion after it shows
            // that picking an address puts the street back into the query with a trailing space,
            // ready for a house number.
            shadowOf(list).performItemClick((0 until list.count).first { (list.adapter.getItem(it) as SearchItem).type == SearchItem.SearchItemType.ADDRESS })
            assertEquals("Museumstraße ", query.query.toString())
            query.setQuery("Museumstraße 5", false)
            screen.findViewById<View>(R.id.search_ok_button).performClick()
        }
        val address = inputView(main).destination!!
        // Typing the number and pressing OK gives an ADDRESS input whose VAO name adds zip code
        // and town: "Museumstraße 5" becomes "Museumstraße 5, 6020 Innsbruck".
        assertEquals(VaoRequestType.ADDRESS to "Museumstraße 5, 6020 Innsbruck", address.type to address.getVAOName())

        answer<NavigationSelectionActivity>(main, R.id.nav_origin) { screen ->
            screen.findViewById<SearchView>(R.id.searchview).setQuery("Goldenes Dachl", false)
            screen.findViewById<View>(R.id.search_ok_button).performClick()
        }
        // Free text confirmed with OK and no suggestion picked is stored as type ALL, with the
        // typed text as both names. A search from it departs from the place of that name.
        assertEquals(NavigationInput(VaoRequestType.ALL, "Goldenes Dachl", "Goldenes Dachl"), inputView(main).origin)
        assertEquals("Goldenes Dachl", navigationObject(search(main)).connections[0].departure.name)

        answer<NavigationSelectionActivity>(main, R.id.nav_origin) { screen ->
            screen.findViewById<View>(R.id.current_location_container).performClick()
            // Choosing the current location finishes the screen only later, so the test waits for
            // isFinishing before reading the field.
            TestSupport.waitUntil("the current location") { screen.isFinishing }
        }
        val here = inputView(main).origin!!
        assertTrue(here.isLocation())
        // The location's VAO name is the exact-location string formatted with the test latitude
        // and longitude, not a place name.
        assertEquals(main.getString(R.string.fragment_navigation_exact_location, TestSupport.LAT, TestSupport.LNG), here.getVAOName())
        assertTrue(navigationObject(search(main)).connections.isNotEmpty())

        // Back keeps the field, an empty OK clears it
        answer<NavigationSelectionActivity>(main, R.id.nav_destination) { it.onBackPressed() }
        assertEquals("Museumstraße 5, 6020 Innsbruck", inputView(main).destination!!.getVAOName())
        answer<NavigationSelectionActivity>(main, R.id.nav_destination) { screen ->
            screen.findViewById<SearchView>(R.id.searchview).setQuery("", false)
            screen.findViewById<View>(R.id.search_ok_button).performClick()
        }
        assertNull(inputView(main).destination)
    }

    @Test
    fun refinementAsksOnlyForAmbiguousSidesAndSearchesOnlyWhenComplete() {
        val main = abTab(station("Marktplatz"), NavigationInput(VaoRequestType.ALL, "Bahnhofstraße", "Bahnhofstraße"))
        click(main, R.id.nav_search_button)
        // The search opens refinement asynchronously, so the test polls for a started activity
        // before answering it.
        TestSupport.waitUntil("the refinement screen") { shadowOf(main).peekNextStartedActivity() != null }
        answer<NavigationRefinementActivity>(main) { screen ->
            assertEquals(main.getString(R.string.fragment_navigation_destination), screen.findViewById<TextView>(R.id.refinement_direction).text)
            screen.onBackPressed()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // After the main looper idles, nothing else has been started, so cancelling refinement
        // does not go on to a search.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals("Bahnhofstraße", text(main, R.id.nav_destination))

        // With a vague origin as well, both sides are unclear. The loop below answers the origin
        // first and then the destination, and the heading switches between them.
        inputView(main).origin = NavigationInput(VaoRequestType.ALL, "Technik", "Technik")
        click(main, R.id.nav_search_button)
        TestSupport.waitUntil("the refinement screen") { shadowOf(main).peekNextStartedActivity() != null }
        answer<NavigationRefinementActivity>(main) { screen ->
            val list = screen.findViewById<RecyclerView>(R.id.refinement_list)
            for (pick in listOf("Innsbruck Technik West", "Bahnhofstraße\n6176 Völs")) {
                assertEquals(main.getString(if (pick.startsWith("B")) R.string.fragment_navigation_destination else R.string.fragment_navigation_origin),
                    screen.findViewById<TextView>(R.id.refinement_direction).text)
                // A RecyclerView has no child views until it is measured and laid out. This is
                // redone before each pick so that the rows of the side now asked for exist.
                list.measure(0, 0); list.layout(0, 0, 1000, 2000)
                (0 until list.childCount).map { list.getChildAt(it) }
                    .first { it.findViewById<TextView>(R.id.refinement_item_title).text == pick }.performClick()
            }
            // After the second pick the screen finishes by itself, which lets the search go on to
            // the connection list.
            assertTrue(screen.isFinishing)
        }
        val list = waitForConnections(main)
        // The chosen address reaches the connection list as an extra, with the line break of the
        // row title turned into a comma.
        assertEquals("Bahnhofstraße, 6176 Völs", list.getStringExtra("extra_destination_input"))
        val destination = inputView(main).destination!!
        // The refined destination also keeps street, zip code and town as separate fields.
        assertEquals(listOf("Bahnhofstraße", "6176", "Völs"), listOf(destination.street, destination.zipCode, destination.town))
        // The picked row read "Innsbruck Technik West", yet the origin field shows "Technik West".
        assertEquals("Technik West", text(main, R.id.nav_origin))
    }

    @Test
    fun anUnplannableTripShowsTheServersMessageAndEqualInputsDoNotSearch() {
        // "Nirgendwo" cannot be planned, and the dialog must show the server's own German message
        // naming the unknown start, not a generic text.
        val main = abTab(NavigationInput(VaoRequestType.ALL, "Nirgendwo", "Nirgendwo"), station("Marktplatz"))
        click(main, R.id.nav_search_button)
        TestSupport.waitUntil("the error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.fragment_navigation_error_dialog_title), dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        assertEquals("Start \"Nirgendwo\" wurde nicht gefunden.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.dismiss()

        inputView(main).origin = station("Marktplatz")
        // Origin now equals the destination, and the search is expected to be refused with the
        // duplicate-input message.
        assertSearchRefused(main, R.string.fragment_navigation_duplicate_input)
    }

    @Test
    fun pagingRepeatsTheStoredQueryAndIsOfferedOnlyWithAScrollContext() {
        val main = abTab(null, station("Hauptbahnhof"))
        main.findViewById<View>(R.id.nav_locate_me).performClick()
        // Locate-me fills the origin asynchronously, hence the wait.
        TestSupport.waitUntil("my location") { inputView(main).origin != null }
        val list = Robolectric.buildActivity(ConnectionListActivity::class.java, search(main)).setup().get()
        assertTrue(inputView(main).origin!!.isLocation()) // the searched place stays coordinates, so it can be searched again
        val rows = list.findViewById<RecyclerView>(R.id.connection_list)
        // The times shown before paging are kept so that the later page can be compared with the
        // last of them.
        val first = times(rows)
        // Paging is triggered from the last row of the adapter.
        loadMore(rows, rows.adapter!!.itemCount - 1)
        // The wait ends once the adapter holds at least three rows more than the number of times
        // collected before. For example, 5 earlier times need 8 rows.
        TestSupport.waitUntil("later connections") { rows.adapter!!.itemCount > first.size + 2 }
        // Every newly added time must be later than the last time of the first page, so paging
        // moves forward instead of repeating connections.
        assertTrue(times(rows).drop(first.size).all { it > first.last() })

        inputView(main).destination = NavigationInput(VaoRequestType.POI, "Goldenes Dachl")
        inputView(main).origin = station("Marktplatz")
        val walk = navigationObject(search(main))
        // The server gives this pair no scroll context.
        assertTrue(walk.scrollContext.isEmpty())
        val walkList = Robolectric.buildActivity(ConnectionListActivity::class.java, ConnectionListActivity.createIntent(main, walk, "A", "B")).setup().get()
        // Without a scroll context the list holds exactly the connections, with no extra row for
        // paging.
        assertEquals(walk.connections.size, walkList.findViewById<RecyclerView>(R.id.connection_list).adapter!!.itemCount)
    }

    @Test
    fun historyKeepsTwentyNewestWithoutDuplicatesAndATappedPlaceFillsTheEmptyField() {
        val app = TestSupport.initializedApp()
        val model = NavigationHistoryViewModel().apply { init(app) }
        // 22 stops give 21 distinct consecutive routes, one more than the cap of 20.
        val places = (0..21).map { station("Stop $it") }
        (0..20).forEach { model.insert(NavigationRoute(places[it], places[it + 1])) }
        // Re-inserting an existing route moves it to the front instead of storing a second copy.
        model.insert(NavigationRoute(places[5], places[6]))
        // A route from a stop to itself is stored too, and becomes the newest.
        model.insert(NavigationRoute(places[0], places[0]))
        // A second model, initialised from the same app and updated, must see the same history, so
        // the checks below read what the first model saved.
        val stored = NavigationHistoryViewModel().apply { init(app); update() }
        // The 23 inserts leave 22 distinct routes once the repeated route is counted only once,
        // and the history is cut to the 20 newest.
        assertEquals(20, stored.routes.value!!.size)
        assertEquals(listOf(NavigationRoute(places[0], places[0]), NavigationRoute(places[5], places[6]), NavigationRoute(places[20], places[21])), stored.routes.value!!.take(3))
        // Locations list the stops of the newest routes in order, each once, so Stop 0 appears
        // once although it is both ends of the newest route.
        assertEquals(listOf(places[0], places[5], places[6], places[20], places[21]), stored.locations.value!!.take(5))
        assertEquals(20, stored.locations.value!!.toSet().size)
        // Equality ignores displayName, so a renamed copy counts as the same stop.
        assertEquals(setOf(places[0]), setOf(places[0], places[0].copy(displayName = "Innsbruck Stop 0"))) // the same stop

        val main = abTab(null, null)
        val list = historyList(main)
        // The list shows the stored locations in the order checked above, so rows 1 and 2 are Stop
        // 5 and Stop 6. Each goes into the field still empty, origin first.
        list.getChildAt(1).performClick()
        list.getChildAt(2).performClick()
        assertEquals(listOf("Stop 5", "Stop 6"), listOf(text(main, R.id.nav_origin), text(main, R.id.nav_destination)))
        // With both fields filled, tapping row 3 puts Stop 20 into the origin, and row 0's
        // destination button sets the destination to Stop 0.
        list.getChildAt(3).performClick()
        list.getChildAt(0).findViewById<View>(R.id.navigation_history_location_destination).performClick()
        assertEquals(listOf("Stop 20", "Stop 0"), listOf(text(main, R.id.nav_origin), text(main, R.id.nav_destination)))
    }
}
