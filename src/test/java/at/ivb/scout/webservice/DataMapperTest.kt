/*
 * Checks DataMapper.convertTimetables on hand-built server timetables. It tests which departures
 * survive, when a whole timetable is dropped for being too far off, and how trip stops the app
 * does not know are removed before the current stop's index is set. setUp adds stops 1 and 2 to
 * the application before building the mapper, so these are the only ids the tests rely on the
 * mapper knowing. The helpers fill every other field of the server objects with fixed values.
 */
package at.ivb.scout.webservice

import at.ivb.scout.IvbApplication
import at.ivb.scout.model.data.Stop
import at.ivb.scout.model.server.ServerTimetable
import at.ivb.scout.model.server.ServerTimetableDeparture
import at.ivb.scout.model.server.ServerTimetableRoute
import at.ivb.scout.model.server.ServerTimetableStop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The departure rules that every departures job rests on. */
@RunWith(RobolectricTestRunner::class)
class DataMapperTest {
    /**
     * The mapper is rebuilt for each test in setUp, after the stops are added.
     */
    private lateinit var mapper: DataMapper

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as IvbApplication
        app.stops.add(Stop(1, "Hauptbahnhof", "Hauptbahnhof", 47.263, 11.400))
        app.stops.add(Stop(2, "Marktplatz", "Marktplatz", 47.268, 11.393))
        mapper = DataMapper(app)
    }

    /**
     * minutes is the time until departure, negative once it has passed. stat and realtime together
     * mark a live departure.
     */
    private fun departure(tripID: Long, minutes: Double, stat: String = "PLANNED", realtime: Boolean = false) =
        ServerTimetableDeparture("", realtime, tripID, minutes, stat, "12:00", null, null, null, 0)

    private fun timetable(vararg trip: ServerTimetableStop) =
        ServerTimetable(ServerTimetableRoute(3, "3", "Amras", ""), trip.toList())

    private fun stop(id: Long, current: Boolean, vararg departures: ServerTimetableDeparture) =
        ServerTimetableStop(id, "stop $id", current, departures.toList(), null)

    @Test
    fun departureRules() {
        // an expired planned departure is dropped, a late realtime one stays
        val kept = mapper.convertTimetables(listOf(timetable(stop(1, true,
            departure(10, -2.0), departure(11, -2.0, "REALTIME", true), departure(12, 5.0)))))!!
        // Trip 10 is planned and two minutes past, so it is dropped. Trip 11 is just as late but
        // realtime, so it stays. Trip 12 leaves in five minutes.
        assertEquals(listOf(11L, 12L), kept.single().departures.map { it.tripID })

        // a timetable whose next departure is more than 120 minutes away is dropped
        assertTrue(mapper.convertTimetables(listOf(timetable(stop(1, true, departure(20, 121.0)))))!!.isEmpty())
        // A departure exactly 120 minutes away is kept, so the limit is inclusive.
        assertEquals(1, mapper.convertTimetables(listOf(timetable(stop(1, true, departure(21, 120.0)))))!!.size)

        // trip entries for unknown stops are dropped before the current stop is found
        val trip = mapper.convertTimetables(listOf(timetable(stop(99, false), stop(1, false), stop(2, true, departure(30, 3.0)))))!!.single()
        assertEquals(listOf(1L, 2L), trip.stops.map { it.id })
        // With 99 removed, the current stop 2 sits at index 1 of the remaining list. Had the index
        // been taken before filtering, it would be 2.
        assertEquals(1, trip.indexOfNearestStop)
        assertEquals("Marktplatz", trip.stops[trip.indexOfNearestStop].name)
    }
}
