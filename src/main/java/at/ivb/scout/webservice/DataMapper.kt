/*
 * Turns server response models into the app's data models: stops, addresses, timetables, route
 * names, VAO locations and A-to-B connection results. Entries missing required fields are dropped,
 * and a null input list usually yields null. Timetables flow through convertTimetables, then
 * convertTimetable, which keeps only stops the application can resolve through getStop, then
 * convertTimetableDeparture. Connections flow through convertABNavigation into
 * convertVaoConnections, convertVaoSections, convertVaoSectionStop and convertVaoPrognosis, and
 * delays are derived from the first and last section. The only state kept between calls is the
 * application reference used for stop lookups.
 */
package at.ivb.scout.webservice

import android.content.Context
import android.location.Location

import at.ivb.scout.IvbApplication
import at.ivb.scout.model.data.ABNavigationObject
import at.ivb.scout.model.data.Address
import at.ivb.scout.model.data.ConnectionWrapper
import at.ivb.scout.model.data.Departure
import at.ivb.scout.model.data.LocationRefinement
import at.ivb.scout.model.data.MyStopTimetable
import at.ivb.scout.model.data.RefinementOption
import at.ivb.scout.model.data.Route
import at.ivb.scout.model.data.ScrollContext
import at.ivb.scout.model.data.Stop
import at.ivb.scout.model.data.Timetable
import at.ivb.scout.model.data.VAORealTimeNote
import at.ivb.scout.model.data.VaoConnection
import at.ivb.scout.model.data.VaoError
import at.ivb.scout.model.data.VaoLocation
import at.ivb.scout.model.data.VaoPrognosis
import at.ivb.scout.model.data.VaoQueryParameter
import at.ivb.scout.model.data.VaoSection
import at.ivb.scout.model.data.VaoSectionStop
import at.ivb.scout.model.server.ServerABNavigationObject
import at.ivb.scout.model.server.ServerAddressWrapper
import at.ivb.scout.model.server.ServerConnectionWrapper
import at.ivb.scout.model.server.ServerLocationRefinement
import at.ivb.scout.model.server.ServerQueryParameter
import at.ivb.scout.model.server.ServerRealTimeNotes
import at.ivb.scout.model.server.ServerRefinementOption
import at.ivb.scout.model.server.ServerRouteWrapper
import at.ivb.scout.model.server.ServerScrollContext
import at.ivb.scout.model.server.ServerStopWrapper
import at.ivb.scout.model.server.ServerTimetable
import at.ivb.scout.model.server.ServerTimetableDeparture
import at.ivb.scout.model.server.ServerTimetableStop
import at.ivb.scout.model.server.ServerVaoConnection
import at.ivb.scout.model.server.ServerVaoError
import at.ivb.scout.model.server.ServerVaoLocation
import at.ivb.scout.model.server.ServerVaoLocationWrapper
import at.ivb.scout.model.server.ServerVaoPrognosis
import at.ivb.scout.model.server.ServerVaoSection
import at.ivb.scout.model.server.ServerVaoSectionStop
import at.ivb.scout.model.server.ServerVaoStopMapping
import at.ivb.scout.utils.OperatorUtils

import com.google.android.gms.maps.model.LatLng

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import org.joda.time.format.DateTimeFormat

/**
 * Holds the application context cast to IvbApplication; the cast throws if the application class
 * is anything else.
 */
class DataMapper(context: Context) {

    companion object {
        private const val DAY_IN_MS = 86400000L
        /**
         * Raw server coordinates are divided by this to get degrees, e.g. 40716000 / 3600000 =
         * 11.31.
         */
        private const val DEGREE_IN_MS = 3600000L
        /**
         * Equals 180 degrees (648000000 / 3600000); coordinates with a larger magnitude are
         * treated as missing.
         */
        private const val MAX_DEGREES_IN_MS = 648000000L

        /**
         * In minutes. A timetable whose first remaining departure is more than this far away is
         * dropped.
         */
        private const val DEPARTURE_THRESHOLD = 120
    }

    /**
     * Used by getStop to resolve server stops against the stops the application already knows.
     */
    val application = context.applicationContext as IvbApplication

    /**
     * Returns null for a null list. Each stop takes its query text from the VAO mapping with the
     * same uid, or falls back to its own name.
     */
    fun convertStops(wrappedStops: List<ServerStopWrapper>?, vaoStops: List<ServerVaoStopMapping>): List<Stop>? {
        if (wrappedStops == null) return null

        return wrappedStops.map { wrappedStop ->
            val stop = wrappedStop.stop
            // The mapping uid is compared as a string, so the numeric uid is converted first; find
            // takes the first match.
            val vaoStop = vaoStops.find { it.uid == stop.uid.toString() }

            Stop(
                stop.uid,
                stop.name,
                vaoStop?.query ?: stop.name,
                stop.lat,
                stop.lon
            )
        }
    }

    /**
     * Keeps only addresses with a non-empty name, town and zip and non-null, non-zero coordinates,
     * so a latitude of exactly 0.0 counts as missing. A null wrapper or address list gives null.
     */
    fun convertAddresses(wrappedAddresses: ServerAddressWrapper?): List<Address>? = wrappedAddresses?.addresses?.mapNotNull {
        if (!it.name.isNullOrEmpty()) {
            if (!it.town.isNullOrEmpty()) {
                if (!it.zip.isNullOrEmpty()) {
                    val lat = it.lat
                    val lng = it.lng
                    if ((lat != null) && (lat != 0.0)) {
                        if ((lng != null) && (lng != 0.0)) return@mapNotNull Address(it.name, it.town, it.zip, lat, lng)
                    }
                }
            }
        }

        return@mapNotNull null
    }

    /**
     * Orders timetables by the distance from the search point to their nearest stop, then visits
     * them closest first. A trip already shown at a closer stop is removed from farther ones, so
     * each tripID appears only once, at the nearest stop.
     */
    fun convertTimetables(serverTimetables: List<ServerTimetable>?, location: LatLng): List<Timetable>? {
        val timetables = convertTimetables(serverTimetables) ?: return null

        // Shared across the mapNotNull pass; it only works because the list is already sorted by
        // distance.
        val departureIds = mutableSetOf<Long>()
        val searchLocation = location.toLocation()
        return timetables.sortedBy {
            val nearestStop = it.nearestStop
            val stopLocation = nearestStop.location.toLocation()
            stopLocation.distanceTo(searchLocation)
        }.mapNotNull { timetable ->
            val departures = timetable.departures.filter { it.tripID !in departureIds }
            // Checked after filtering: if the closer timetables took departures at 5 and 12
            // minutes and the next left is at 130, the timetable is dropped.
            if (departures.isEmpty() || (departures[0].minutes > DEPARTURE_THRESHOLD)) return@mapNotNull null

            // Only departures of kept timetables are recorded, so a dropped timetable does not
            // hide its trips from farther ones.
            departures.forEach { departureIds += it.tripID }

            // Rebuilt so the filtered departures replace the originals. The final sort by
            // departures[0] is valid because empty lists were removed above.
            Timetable(timetable.routeId, timetable.route, timetable.direction, timetable.via, departures, timetable.stops, timetable.indexOfNearestStop, timetable.alerts)
        }.sortedBy { it.departures[0].minutes }
    }

    /**
     * Builds an Android Location only so that distanceTo, which returns metres, can be used.
     */
    private fun LatLng.toLocation() = Location("").also {
        it.latitude = latitude
        it.longitude = longitude
    }

    /**
     * Invalid timetables are dropped. The result is ordered by the minutes of each first
     * departure, which convertTimetable guarantees exists.
     */
    fun convertTimetables(serverTimetables: List<ServerTimetable>?): List<Timetable>? {
        if (serverTimetables == null) return null

        return serverTimetables.mapNotNull { timetable -> convertTimetable(timetable) }
            .sortedBy { it.departures[0].minutes }
    }

    /**
     * Returns null unless route, route id, name, direction and a non-empty trip list are present,
     * a current stop exists and its first departure is within the threshold.
     */
    private fun convertTimetable(serverTimetable: ServerTimetable): Timetable? {
        val route = serverTimetable.route ?: return null

        val routeId = route.routeID ?: return null

        val name = route.name
        if (name.isNullOrEmpty()) return null

        val direction = route.direction
        if (direction.isNullOrEmpty()) return null

        val trip = serverTimetable.trip
        if (trip.isNullOrEmpty()) return null

        // Stops the application cannot resolve are removed before the current index is found, so
        // indexOfNearestStop points into the returned stops list and not the server list.
        val filteredTrips = trip.filter { hasStop(it) }
        val currentStopIndex = filteredTrips.indexOfFirst { it.current == true }
        if (filteredTrips.isNullOrEmpty() || (currentStopIndex == -1)) return null

        // Only the departures of the current stop are used; invalid or expired ones are dropped.
        val departures = filteredTrips[currentStopIndex].departures?.mapNotNull { convertTimetableDeparture(it) } ?: emptyList()
        if (departures.isEmpty() || (departures[0].minutes > DEPARTURE_THRESHOLD)) return null

        // The !! relies on hasStop having returned a stop for these same entries. A missing via
        // becomes an empty string and missing alerts an empty list.
        return Timetable(routeId, name, direction, route.via ?: "", departures, filteredTrips.map { getStop(it)!! }, currentStopIndex, filteredTrips[currentStopIndex].alerts ?: emptyList())
    }

    /**
     * Looks the stop up by id first, using -1 when the id is null, then by name.
     */
    private fun getStop(serverStop: ServerTimetableStop): Stop? = (application.getStop(serverStop.stopID ?: -1L)
        ?: application.getStop(serverStop.name))

    private fun hasStop(serverStop: ServerTimetableStop) = getStop(serverStop) != null

    /**
     * Requires time, minutes and tripID and skips expired departures. Defaults: realtime false,
     * status "DEPARTED", platform label empty. A bearing outside 0..360 becomes null, and the bike
     * rack flag is true only for the value 1.
     */
    private fun convertTimetableDeparture(serverDeparture: ServerTimetableDeparture): Departure? {
        val time = serverDeparture.time
        val minutes = serverDeparture.minutes

        val tripID = serverDeparture.tripID
        if (time.isNullOrEmpty() || minutes == null || tripID == null || serverDeparture.isExpired()) return null

        return Departure(time, minutes, tripID, serverDeparture.realtime ?: false, serverDeparture.stat
            ?: "DEPARTED", serverDeparture.plabel ?: "", serverDeparture.latitude.convertCoordinateMs(), serverDeparture.longitude.convertCoordinateMs(), serverDeparture.bearing?.takeIf { it in 0..360 }, serverDeparture.hasbikerack == 1)
    }

    /**
     * Only a non-realtime departure with status "PLANNED" can expire, and only below -1 minutes:
     * -2 is dropped, -1 is kept. Realtime departures never expire here.
     */
    private fun ServerTimetableDeparture.isExpired() = !(realtime ?: false) && (stat == "PLANNED") && (minutes?.let { it < -1.0 } ?: false)

    /**
     * Null stays null, a magnitude beyond 180 degrees becomes null, otherwise degrees are
     * returned, e.g. -3600000 gives -1.0.
     */
    private fun Long?.convertCoordinateMs() = this?.let { if ((0 <= abs(it)) && (abs(it) <= MAX_DEGREES_IN_MS)) it.toDouble() / DEGREE_IN_MS else null }

    /**
     * A null or empty routes list keeps every route; otherwise only timetables whose route name is
     * listed. Each departure becomes its own entry, so a timetable with 3 departures yields
     * indices 0, 1 and 2. The merged list is ordered by each entry's own departure minutes.
     */
    fun convertMyStopTimetables(serverTimetables: List<ServerTimetable>?, routes: List<String>?): List<MyStopTimetable>? {
        val timetables = convertTimetables(serverTimetables) ?: return null

        return timetables.filter { routes.isNullOrEmpty() || (it.route in routes) }.flatMap { timetable ->
            timetable.departures.indices.map { MyStopTimetable(timetable, it) }
        }.sortedBy { it.timetable.departures[it.departureIndex].minutes }
    }

    /**
     * Returns an empty list, not null, for null input. distinctBy keeps the first route per name,
     * so that route's VVT flag wins.
     */
    fun convertRoutes(serverRoutes: List<ServerRouteWrapper>?): List<Route> = serverRoutes?.map {
        Route(it.route.name, OperatorUtils.isVVT(it.route.name, it.route.uid))
    }?.distinctBy { it.name } ?: emptyList()

    /**
     * A null wrapper or a null location list gives null.
     */
    fun convertLocation(wrappedLocations: ServerVaoLocationWrapper?): List<VaoLocation>? {
        if (wrappedLocations?.location == null) return null
        return wrappedLocations.location.map { convertVaoLocation(it) }
    }

    /**
     * The three parts are converted independently, and any of them may be null. A wrapper is
     * returned even for null input.
     */
    fun convertABNavigation(wrappedConnections: ServerConnectionWrapper?): ConnectionWrapper {
        val objectWrapper = convertABNavigationObject(wrappedConnections?.connection)
        val locationRefinementWrapper = convertLocationRefinement(wrappedConnections?.locationRefinement)
        val errorWrapper = convertVaoError(wrappedConnections?.error)

        return ConnectionWrapper(objectWrapper, locationRefinementWrapper, errorWrapper)
    }

    private fun convertABNavigationObject(navigationObject: ServerABNavigationObject?): ABNavigationObject? {
        if (navigationObject == null) return null

        val queryParameter = convertQueryParameter(navigationObject.queryParameter)
        val scrollContexts = convertScrollContext(navigationObject.scrollContext)
        val connections = convertVaoConnections(navigationObject.connections)

        // Scroll contexts become a map from type to navigation hash; if a type repeats, the later
        // entry overwrites the earlier.
        return ABNavigationObject(queryParameter, scrollContexts.associateByTo(mutableMapOf(), { it.type }, { it.navigationLinkHash }), connections)
    }

    /**
     * Each connection needs at least one section, since first() and last() throw on an empty list.
     * The departure time comes from the first section and the arrival time from the last.
     */
    private fun convertVaoConnections(connections: List<ServerVaoConnection>): List<VaoConnection> {
        return connections.map {
            val date = LocalDate.parse(it.date)
            val origin = convertVaoLocation(it.departure)
            val destination = convertVaoLocation(it.arrival)
            val sections = convertVaoSections(it.sections)
            val departureDelay = sections.first().calculateDepartureDelay()
            val arrivalDelay = sections.last().calculateArrivalDelay()
            // Int.MIN_VALUE marks a missing prognosis. A connection counts as realtime when either
            // end has a prognosis time.
            val isRealtime = departureDelay > Int.MIN_VALUE || arrivalDelay > Int.MIN_VALUE

            VaoConnection(it.id, date, it.transfers, it.duration, origin, destination, sections, sections.first().departure.scheduledDateTime.toLocalTime(), sections.last().arrival.scheduledDateTime.toLocalTime(), departureDelay, arrivalDelay, isRealtime, convertRealTimeNotes(it.realTimeNotes))
        }
    }

    /**
     * Keeps notes whose type exactly matches CRITICAL or WARNING, matching case, and whose text is
     * not blank. Other types are dropped. Notes are ordered by the enum's declaration order.
     */
    private fun convertRealTimeNotes(serverRealTimeNotes: List<ServerRealTimeNotes>): List<VAORealTimeNote> = serverRealTimeNotes.filter { !it.type.isNullOrBlank() && !it.messageTxt.isNullOrBlank() }.mapNotNull { currentMessage ->
        when (currentMessage.type) {
            VAORealTimeNote.VAORealTimeNoteType.CRITICAL.name -> currentMessage.messageTxt?.let { VAORealTimeNote(VAORealTimeNote.VAORealTimeNoteType.CRITICAL, it) }
            VAORealTimeNote.VAORealTimeNoteType.WARNING.name -> currentMessage.messageTxt?.let { VAORealTimeNote(VAORealTimeNote.VAORealTimeNoteType.WARNING, it) }
            else -> null
        }
    }.sortedBy { it.type }

    /**
     * Delay in whole minutes from the scheduled to the predicted time. until truncates, so 10:00
     * to 10:03:30 gives 3, and an early departure gives a negative value. Without a prediction the
     * result is Int.MIN_VALUE.
     */
    private fun VaoSection.calculateDepartureDelay(): Int {
        val prognosis = departure.prognosis
        val departureDateTime = prognosis.departureDateTime
        return if (departureDateTime != null) departure.scheduledDateTime.until(departureDateTime, ChronoUnit.MINUTES).toInt() else Int.MIN_VALUE
    }

    /**
     * Same rule as the departure delay, applied to the section's arrival stop.
     */
    private fun VaoSection.calculateArrivalDelay(): Int {
        val prognosis = arrival.prognosis
        val arrivalDateTime = prognosis.arrivalDateTime
        return if (arrivalDateTime != null) arrival.scheduledDateTime.until(arrivalDateTime, ChronoUnit.MINUTES).toInt() else Int.MIN_VALUE
    }

    /**
     * The type is matched case-insensitively, and any unknown type falls back to ADDRESS.
     */
    private fun convertVaoLocation(location: ServerVaoLocation) = VaoLocation(location.name, when (location.type.lowercase(Locale.getDefault())) {
        "station" -> VaoLocation.VaoLocationType.STATION
        "address" -> VaoLocation.VaoLocationType.ADDRESS
        "poi" -> VaoLocation.VaoLocationType.POI
        "coord" -> VaoLocation.VaoLocationType.COORD
        else -> VaoLocation.VaoLocationType.ADDRESS
    }, LatLng(location.lat, location.lng))

    private fun convertVaoSections(serverSections: List<ServerVaoSection>) = serverSections.map {
        val lowercaseType = it.type.lowercase(Locale.getDefault())
        val lowercaseOperator = it.operator.lowercase(Locale.getDefault())
        // Checks run in order and the first hit wins. Operator "ivb" beats any type, and the type
        // checks come before the rail-operator checks, so a "stadtbus" run by "dbag" is BUS.
        val type = when {
            (lowercaseOperator == "ivb") -> VaoSection.Type.IVB
            (lowercaseType == "foot") -> VaoSection.Type.FOOT_SECTION
            (lowercaseType == "walk") -> VaoSection.Type.FOOT_TRANSFER
            (lowercaseType == "straßenbahn") -> VaoSection.Type.TRAM
            (lowercaseType == "tram") -> VaoSection.Type.TRAM
            (lowercaseType == "stubaitalbahn") -> VaoSection.Type.TRAM
            (lowercaseType == "stadtbus") -> VaoSection.Type.BUS
            (lowercaseType == "regionalbus") -> VaoSection.Type.BUS
            (lowercaseType == "schienenersatzverkehr") -> VaoSection.Type.BUS
            (lowercaseType == "nightliner") -> VaoSection.Type.BUS
            (lowercaseType == "skibus") -> VaoSection.Type.BUS
            (lowercaseType == "s-bahn") -> VaoSection.Type.SBAHN
            (lowercaseType == "westbahn") -> VaoSection.Type.TRAIN
            (lowercaseOperator == "oebb personenverkehr ag kundenservice") -> VaoSection.Type.TRAIN
            (lowercaseOperator == "db regio ag") -> VaoSection.Type.TRAIN
            (lowercaseOperator == "dbag") -> VaoSection.Type.TRAIN
            (lowercaseOperator == "schweizerische bundesbahnen") -> VaoSection.Type.TRAIN
            (lowercaseOperator == "meridian") -> VaoSection.Type.TRAIN
            (lowercaseOperator == "trenitalia") -> VaoSection.Type.TRAIN
            else -> VaoSection.Type.OTHER
        }

        val departure = convertVaoSectionStop(it.departure)
        val arrival = convertVaoSectionStop(it.arrival)

        // Built after both endpoints so it can exclude them.
        val passList = convertVaoPassList(departure, arrival, it.passList)

        VaoSection(it.name, it.direction, it.operator, type, it.duration, it.distance, departure, arrival, it.polyline, passList)
    }

    /**
     * Drops intermediate stops whose name equals the section's departure or arrival name. Matching
     * is by name only, so a different stop with the same name is dropped too.
     */
    private fun convertVaoPassList(departure: VaoSectionStop, arrival: VaoSectionStop, serverPassList: List<ServerVaoSectionStop>) = serverPassList.map { convertVaoSectionStop(it) }.mapNotNull { nextStop ->
        if ((nextStop.location.name != departure.location.name) && (nextStop.location.name != arrival.location.name)) nextStop else null
    }

    /**
     * Uses the arrival date and time when both are present, otherwise the departure ones. The !!
     * throws if those are missing as well. The platform always comes from the same side as the
     * time.
     */
    private fun convertVaoSectionStop(serverSectionStop: ServerVaoSectionStop): VaoSectionStop {
        val location = convertVaoLocation(serverSectionStop.location)
        val prognosis = convertVaoPrognosis(serverSectionStop.prognosis)

        return if (serverSectionStop.arrivalTime.isNullOrBlank() || serverSectionStop.arrivalDate.isNullOrBlank()) VaoSectionStop(location, convertVaoLocalDateTime(serverSectionStop.departureDate!!, serverSectionStop.departureTime!!), serverSectionStop.departurePlatform, prognosis)
        else VaoSectionStop(location, convertVaoLocalDateTime(serverSectionStop.arrivalDate, serverSectionStop.arrivalTime), serverSectionStop.arrivalPlatform, prognosis)
    }

    /**
     * Both strings must be ISO-8601 (date and local time); parse throws DateTimeParseException
     * otherwise.
     */
    private fun convertVaoLocalDateTime(date: String, time: String) = LocalDateTime.of(LocalDate.parse(date), LocalTime.parse(time))

    /**
     * Parses minute precision with Joda in the default time zone and stores the epoch millis in a
     * java.util.Date.
     */
    private fun convertVaoDateTime(time: String) = Date().apply { setTime(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm").parseDateTime(time).millis) }

    /**
     * A null prognosis means SCHEDULED with no times, and an unrecognised status yields a null
     * status. Each predicted time is built only when both its date and time are present.
     */
    private fun convertVaoPrognosis(serverPrognosis: ServerVaoPrognosis?) = VaoPrognosis(when {
        (serverPrognosis == null) -> VaoPrognosis.Status.SCHEDULED
        else -> when (serverPrognosis.status.lowercase(Locale.getDefault())) {
            "scheduled" -> VaoPrognosis.Status.SCHEDULED
            "new" -> VaoPrognosis.Status.NEW
            "partial_failure" -> VaoPrognosis.Status.PARTIAL_FAILURE
            "failure_at_arrival" -> VaoPrognosis.Status.FAILURE_AT_ARRIVAL
            "failure_at_departure" -> VaoPrognosis.Status.FAILURE_AT_DEPARTURE
            else -> null
        }
    }, when (serverPrognosis?.departureDate == null || serverPrognosis.departureTime == null) {
        true -> null
        false -> convertVaoLocalDateTime(serverPrognosis.departureDate, serverPrognosis.departureTime)
    }, when (serverPrognosis?.arrivalDate == null || serverPrognosis.arrivalTime == null) {
        true -> null
        false -> convertVaoLocalDateTime(serverPrognosis.arrivalDate, serverPrognosis.arrivalTime)
    })

    /**
     * Each flag is true only for the exact string "true"; anything else, including "TRUE", is
     * false.
     */
    private fun convertQueryParameter(serverQueryParameter: ServerQueryParameter) = VaoQueryParameter(serverQueryParameter.origin, serverQueryParameter.originLat, serverQueryParameter.originLng, serverQueryParameter.originType, serverQueryParameter.destination, serverQueryParameter.destinationLat, serverQueryParameter.destinationLng, serverQueryParameter.destinationType, convertVaoDateTime(serverQueryParameter.time), (serverQueryParameter.isArrival == "true"), (serverQueryParameter.resolveGis == "true"))

    /**
     * Context types are matched case-insensitively, and unknown types are dropped.
     */
    private fun convertScrollContext(serverScrollContext: List<ServerScrollContext>) = serverScrollContext.mapNotNull { context ->
        when (context.type.lowercase(Locale.getDefault())) {
            "scrollforward" -> ScrollContext.Type.SCROLLFORWARD
            "scrollbackward" -> ScrollContext.Type.SCROLLBACKWARD
            "last" -> ScrollContext.Type.LAST
            "first" -> ScrollContext.Type.FIRST
            else -> null
        }?.let { ScrollContext(it, context.mt) }
    }

    /**
     * Null input gives null; origin and destination options are converted separately.
     */
    private fun convertLocationRefinement(refinement: ServerLocationRefinement?): LocationRefinement? {
        if (refinement == null) return null

        val origin = convertRefinementOption(refinement.origin)
        val destination = convertRefinementOption(refinement.destination)

        return LocationRefinement(origin, destination)
    }

    /**
     * Returns null when the server sent no error.
     */
    private fun convertVaoError(serverError: ServerVaoError?) = if (serverError != null) VaoError(serverError.code, serverError.message, serverError.vaoErrorCode) else null

    /**
     * Uses the same type mapping as convertVaoLocation: unknown types become ADDRESS, and each
     * option keeps its server score.
     */
    private fun convertRefinementOption(refinementOptions: List<ServerRefinementOption>) = refinementOptions.map {
        RefinementOption(it.name, when (it.type.lowercase(Locale.getDefault())) {
            "station" -> RefinementOption.Type.STATION
            "address" -> RefinementOption.Type.ADDRESS
            "poi" -> RefinementOption.Type.POI
            "coord" -> RefinementOption.Type.COORD
            else -> RefinementOption.Type.ADDRESS
        }, it.score, LatLng(it.lat, it.lng))
    }
}
