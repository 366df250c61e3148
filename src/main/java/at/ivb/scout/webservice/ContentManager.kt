/*
 * Exposes the webservice lookups for stops, addresses, timetables, routes, A-to-B connections and
 * location search, either as blocking calls or as coroutine jobs that report back through a
 * WebserviceCallback. Each callback method launches on Dispatchers.Main and fetches inside an
 * async child on a background dispatcher. It awaits that child and passes the possibly null result
 * to fireCallback, so the callback always runs on the main thread. A single instance is obtained
 * through the companion's holder.
 */
package at.ivb.scout.webservice

import android.content.Context
import at.ivb.scout.model.data.Address
import at.ivb.scout.model.data.ConnectionWrapper
import at.ivb.scout.model.data.MyStopTimetable
import at.ivb.scout.model.data.Route
import at.ivb.scout.model.data.ScrollContext
import at.ivb.scout.model.data.Stop
import at.ivb.scout.model.data.Timetable
import at.ivb.scout.model.data.VaoLocation
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from getInstance.
 */
class ContentManager private constructor(context: Context) {
	private val webservice = Webservice(context)

	/**
	 * This blocks the calling thread and passes the webservice's result through unchanged, null
	 * included.
	 */
	val stopsSynchronized: List<Stop>?
		get() {
			return webservice.getStops()
		}

	val addressesSynchronized: List<Address>?
		get() {
			return webservice.getAddresses()
		}

	/**
	 * A null result becomes an empty list, so callers cannot tell a failed request from a stop
	 * with no timetables.
	 */
	fun getTimetablesSynchronized(stopId: Long): List<Timetable> {
		return webservice.getTimetables(stopId) ?: emptyList()
	}

	/**
	 * Null is the only failure signal here: a non-null empty list still goes to onResult.
	 */
	private fun <T> fireCallback(result: T?, callback: WebserviceCallback<T>) {
		if (result != null) {
			callback.onResult(result)
		} else {
			callback.onError()
		}
	}

	fun getTimetables(stopId: Long, callback: WebserviceCallback<List<Timetable>>): Job {
		// GlobalScope ties the job to no lifecycle, so keep the returned Job to cancel it, or the
		// callback may still fire after its screen is gone.
		return GlobalScope.launch(Dispatchers.Main) {
			val call = async(Dispatchers.IO) {
				return@async webservice.getTimetables(stopId)
			}
			val timetables = call.await()
			fireCallback(timetables, callback)
		}
	}

	fun getMyStopTimetables(stopId: Long, routes: List<String>?, callback: WebserviceCallback<List<MyStopTimetable>>): Job {
		return GlobalScope.launch(Dispatchers.Main) {
			val call = async(Dispatchers.IO) {
				return@async webservice.getMyStopTimetables(stopId, routes)
			}
			val timetables = call.await()
			fireCallback(timetables, callback)
		}
	}

	fun getTimetables(location: LatLng, distance: Int, callback: WebserviceCallback<List<Timetable>>): Job {
		return GlobalScope.launch(Dispatchers.Main) {
			val call = async(Dispatchers.IO) {
				return@async webservice.getTimetables(location, distance)
			}
			val timetables = call.await()
			fireCallback(timetables, callback)
		}
	}
	
	fun getRoutes(stopId: Long, callback: WebserviceCallback<List<Route>>): Job {
		return GlobalScope.launch(Dispatchers.Main) {
			val call = async(Dispatchers.IO) {
				return@async webservice.getRoutes(stopId)
			}
			val response = call.await()
			fireCallback(response, callback)
		}
	}

	/**
	 * Get the timetable for a specific route, direction and stop.
	 * @param stopId
	 * @param routeId
	 * @param direction
	 * @param via
	 */
	fun getTimetables(stopId: Long, routeId: Long, direction: String, via: String, callback: WebserviceCallback<Timetable>): Job {
		return GlobalScope.launch(Dispatchers.Main) {
			val call = async(Dispatchers.IO) {
				return@async webservice.getTimetable(stopId, routeId, direction, via)
			}
			val response = call.await()
			fireCallback(response, callback)
		}
	}

	/**
	 * This launches in the caller's scope, so cancelling that scope cancels the request. The
	 * origin and destination types are placed after each endpoint's coordinates when passed on to
	 * the webservice.
	 */
	fun getABNavigation(scope: CoroutineScope, origin: String?, originLat: Double?, originLng: Double?, destination: String?, destinationLat: Double?, destinationLng: Double?, time: Date, callback: WebserviceCallback<ConnectionWrapper>,
	                    originType: String = "All", destinationType: String = "All",
	                    isArrival: Boolean = false, resolveGis: Boolean = true, mt: String? = null, scrollType: ScrollContext.Type? = null): Job {
		return scope.launch(Dispatchers.Main) {
			val call = async(Dispatchers.IO) {
				return@async webservice.getABNavigation(
						origin, originLat, originLng, originType, destination, destinationLat, destinationLng, destinationType, time, isArrival, resolveGis, mt, scrollType)
			}
			val response = call.await()
			fireCallback(response, callback)
		}
	}

	/**
	 * No Job is returned, so cancellation is only possible through the given scope; the lookup
	 * runs on Dispatchers.Default rather than IO.
	 */
	fun getLocation(scope: CoroutineScope, locationName: String, callback: WebserviceCallback<List<VaoLocation>>) {
		scope.launch(Dispatchers.Main) {
			val call = async(Dispatchers.Default) {
				return@async webservice.getLocation(locationName)
			}
			val locations = call.await()
			fireCallback(locations, callback)
		}
	}

	companion object {
		private val holder = SingletonHolder<ContentManager, Context>(::ContentManager)

		@JvmStatic
		fun getInstance(context: Context): ContentManager {
			// The application context is handed to the holder, so the shared Webservice keeps no
			// reference to a passed-in Activity.
			val appContext = context.applicationContext
			return holder.getInstance(appContext)
		}
	}
}
