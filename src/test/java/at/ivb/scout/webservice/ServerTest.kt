/*
 * Runs the app's own clients, Webservice and NextBikeWebService, against a local server and checks
 * the data it returns. It covers departures near a point and at a stop, trip planning with paging
 * context, refinement and errors, and a bike login, rental and return. The assertions depend on
 * that server's fixed data: 21 stops, stops 1102 and 1103 near the test position, and bike 30001
 * returned at place 28103. Changing that data means changing these numbers.
 */
package at.ivb.scout.webservice

import at.ivb.scout.TestSupport
import at.ivb.scout.model.bike.Place
import at.ivb.scout.model.bike.Rental
import at.ivb.scout.remoting.NextBikeWebService
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The app's own clients against the local server replacement (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class ServerTest {

    @Test
    fun departures() {
        val app = TestSupport.initializedApp()
        // The stop list must hold 21 stops before timetables are asked for.
        assertEquals(21, app.stops.size)
        val webservice = Webservice(app)

        val near = webservice.getTimetables(LatLng(TestSupport.LAT, TestSupport.LNG), 500)!!
        assertTrue(near.isNotEmpty())
        // Every timetable near the test position must have stop 1102 or 1103 as its nearest stop.
        assertTrue(near.all { it.nearestStop.id in setOf(1102L, 1103L) })

        val atStop = webservice.getTimetables(1103)!!.first()
        // The route id, direction and via of a timetable at stop 1103 fetch that whole route,
        // which must match it and pass through more than two stops.
        val route = webservice.getTimetable(1103, atStop.routeId, atStop.direction, atStop.via)!!
        assertEquals(atStop.route, route.route)
        assertEquals(1103L, route.nearestStop.id)
        assertTrue(route.stops.size > 2)

        // An unknown stop id gives null or an empty list.
        assertTrue(webservice.getTimetables(4711).isNullOrEmpty())
    }

    @Test
    fun trips() {
        val webservice = Webservice(TestSupport.initializedApp())
        // Plans between two names of type "Station", departing now, and throws a
        // NullPointerException if the client returns null.
        fun plan(origin: String, destination: String) = webservice.getABNavigation(origin, null, null, "Station",
            destination, null, null, "Station", Date(), false, true, null, null)!!

        val trip = plan("Innsbruck Hauptbahnhof", "Innsbruck Technik West").connection!!
        // The server answers with three to five connections and paging context in both directions.
        assertTrue(trip.connections.size in 3..5)
        assertTrue(trip.hasForwardScrollContext() && trip.hasBackwardScrollContext())

        // The vague origin "Technik" returns a refinement for the origin instead of a connection,
        // while an unknown name returns an error.
        assertTrue(plan("Technik", "Innsbruck Amras").locationRefinement!!.hasOrigin())
        assertNotNull(plan("Nowhere at all", "Innsbruck Amras").error)
    }

    @Test
    fun bikeLoginRentAndReturn() {
        val app = TestSupport.app()
        val bikes = NextBikeWebService.getInstance(app)
        // With the wrong PIN the login body comes back with no user.
        assertNull(bikes.login("436601234567", "99999").execute().body()!!.user)

        // The login key from a correct login is set on the client, and the rental calls below rely
        // on it.
        bikes.setLoginKey(bikes.login("436601234567", "12345").execute().body()!!.user.loginkey)
        val rental = bikes.rent(Rental("30001", null, 0)).execute().body()!!.rental
        assertEquals("30001", rental.number)
        assertTrue(rental.code.isNotEmpty())
        // Open rentals are those whose endTime is 0, and only bike 30001 may be open.
        assertEquals(listOf("30001"), bikes.list().execute().body()!!.account.rentals.filter { it.endTime == 0L }.map { it.number })

        val sillpark = places().single { it.uid == 28103L }
        // Returning the bike at place 28103 sets an endTime above 0, and the bike then appears at
        // that place.
        assertTrue(bikes.unrent(rental, sillpark).execute().body()!!.rental.endTime > 0)
        assertTrue("30001" in places().single { it.uid == 28103L }.bikeNumbers)
    }

    /**
     * Reads the place of each stop in the countries response and throws if any stop lacks one.
     */
    private fun places(): List<Place> =
        NextBikeWebService.getBikeWebService().countries.execute().body()!!.stops.map { it.place!! }
}
