/*
 * Pairs an optional timetable route with an optional list of timetable stops.
 */
package at.ivb.scout.model.server

data class ServerTimetable(val route: ServerTimetableRoute?, val trip: List<ServerTimetableStop>?)
