package at.ivb.scout.webservice

import at.ivb.scout.model.server.ServerRouteWrapper
import at.ivb.scout.model.server.ServerStopWrapper
import at.ivb.scout.model.server.ServerTimetable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints under the IVB base URL set in Webservice. Each method returns a Call that the caller
 * has to execute.
 */
interface IvbService {
    @GET("JSON/STOPS")
    fun getStops(): Call<List<ServerStopWrapper>>

    /**
     * Loads a single timetable for [stopId]
     *
     * @param stopId ID of the stop
     */
    @Headers(
            "Cache-Control: no-cache, no-store, must-revalidate",
            "Pragma: no-cache",
            "Expires: 0")
    /**
     * These request headers keep the HTTP cache shared by the client from answering or storing
     * timetable calls. Passing null as tripId leaves that query parameter out of the URL.
     */
    @GET("JSON/TIMETABLE")
    fun getTimetable(
            @Query("stopID") stopId: Long,
            @Query("tripID") tripId: String?): Call<List<ServerTimetable>>

    /**
     * Loads timetables that are located near [lng]/[lat]
     *
     * @param lng Longitude of the location point
     * @param lat Latitude of the location point
     * @param distance Radius of the search area
     */
    @Headers(
            "Cache-Control: no-cache, no-store, must-revalidate",
            "Pragma: no-cache",
            "Expires: 0")
    /**
     * Same endpoint, selected by the query parameters. Note the order: latitude is sent first, and
     * the longitude goes out as "lon".
     */
    @GET("JSON/TIMETABLE")
    fun getTimetable(
            @Query("lat") lat: Double,
            @Query("lon") lng: Double,
            @Query("dis") distance: Int): Call<List<ServerTimetable>>

    /**
     * Loads a single timetable for [stopId], [routeId], [direction] and [via]
     *
     * @param stopId ID of the stop
     * @param routeId ID of the route
     * @param direction Direction of the line on the stop
     * @param via Final destination of the line on the stop
     */
    @Headers(
            "Cache-Control: no-cache, no-store, must-revalidate",
            "Pragma: no-cache",
            "Expires: 0")
    /**
     * Narrows the stop timetable to one route, direction and via. Webservice keeps only the first
     * returned entry.
     */
    @GET("JSON/TIMETABLE")
    fun getTimetable(
            @Query("stopID") stopId: Long,
            @Query("routeID") routeId: Long,
            @Query("dir") direction: String,
            @Query("via") via: String): Call<List<ServerTimetable>>

    /**
     * Unlike the timetable calls, the stop ID here is a path segment, e.g. stopId 123 requests
     * JSON/ROUTES/123.
     */
    @GET("JSON/ROUTES/{stopID}")
    fun getRoutes(@Path("stopID") stopId: Long): Call<List<ServerRouteWrapper>>
}
