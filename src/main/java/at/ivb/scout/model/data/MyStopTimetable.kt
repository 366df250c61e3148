package at.ivb.scout.model.data

import java.io.Serializable

data class MyStopTimetable(
    val timetable: Timetable,
    /**
     * Index of the selected departure in the timetable
     */
    val departureIndex: Int
) : Serializable {
    /**
     * Computed on each access, not stored; departureIndex must be a valid index into
     * timetable.departures.
     */
    val departure: Departure get() = timetable.departures[departureIndex]
}
