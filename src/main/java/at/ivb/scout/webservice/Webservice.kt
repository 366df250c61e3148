/*
 * Wraps the IVB and Vao REST APIs behind blocking calls that return mapped app models or null. The
 * init block builds one shared OkHttp client (basic auth header, 10 MiB disk cache, 14 s read
 * timeout) and one Moshi instance, then two Retrofit services whose base URLs can be overridden
 * through system properties. Each public method runs its Call synchronously through execute and
 * hands the body to DataMapper, so calling from the main thread would block it.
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
import at.ivb.scout.utils.QueryConverterFactory
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber

class Webservice(context: Context) {
    private val okHttpClient: OkHttpClient
    private val moshi: Moshi
    private val ivbService: IvbService
    private val vaoService: VaoService

    private val dataMapper = DataMapper(context)

    init {
        okHttpClient = OkHttpClient.Builder().apply {
            addInterceptor(BasicAuthInterceptor("scout", "YOUR_API_PASSWORD"))
            connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))

            // Build HTTP cache
            val cacheDir = File(context.applicationContext.cacheDir.absolutePath, "HttpCache")
            cache(Cache(cacheDir, CACHE_SIZE))
            readTimeout(14L, TimeUnit.SECONDS)
        }.build()

        moshi = Moshi.Builder().apply {
            // Dates are read and written as RFC 3339 strings; nullSafe maps a JSON null to a null
            // Date instead of failing.
            add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        }.addLast(KotlinJsonAdapterFactory()).build()  // should always be the last JsonAdapter.Factory

        ivbService = Retrofit.Builder().apply {
            // The system properties ivb.api and vao.api replace the base URLs at runtime;
            // otherwise the smartinfo.ivb.at URLs are used.
            baseUrl(System.getProperty("ivb.api", "https://smartinfo.ivb.at/api/"))
            addConverterFactory(MoshiConverterFactory.create(moshi))
            client(okHttpClient)
        }.build().create(IvbService::class.java)

        vaoService = Retrofit.Builder().apply {
            baseUrl(System.getProperty("vao.api", "https://smartinfo.ivb.at/vaoV2_2/"))
            addConverterFactory(MoshiConverterFactory.create(moshi))
            // Registered after Moshi, so Retrofit asks Moshi first for each conversion it
            // supports.
            addConverterFactory(QueryConverterFactory.create())
            client(okHttpClient)
        }.build().create(VaoService::class.java)
    }

    /**
     * Runs on the current thread. A non-2xx response, a successful response without a body, and
     * any logged exception all yield null, so callers cannot tell them apart.
     */
    private fun <T> execute(call: Call<T>): T? {
        return try {
            val response = call.execute()
            if (response.isSuccessful) response.body() else null
        } catch (exception: Exception) {
            Timber.e(exception, "Webservice couldn't load data")
            null
        }
    }

    /**
     * Transforms only non-null bodies; a null from execute skips transform and returns null.
     */
    private inline fun <T, S> getMapped(call: Call<S>, transform: (S) -> T): T? {
        return execute(call)?.let(transform)
    }

    fun getStops(): List<Stop>? {
        // Stops are required, mappings are optional: if the mapping call fails, the stops are
        // still converted with an empty mapping list.
        val serverStops = execute(ivbService.getStops()) ?: return null
        val vaoMappings = execute(vaoService.getStopMappings())?.stops.orEmpty()
        return dataMapper.convertStops(serverStops, vaoMappings)
    }

    fun getAddresses(): List<Address>? {
        return getMapped(vaoService.getAddresses(), dataMapper::convertAddresses)
    }

    fun getTimetables(stopId: Long): List<Timetable>? {
        return getMapped(ivbService.getTimetable(stopId, null), dataMapper::convertTimetables)
    }

    fun getTimetables(location: LatLng, distance: Int): List<Timetable>? {
        // Unlike getMapped, this passes a possibly null body straight to convertTimetables with
        // the location, so DataMapper decides what a failed call returns.
        return dataMapper.convertTimetables(execute(ivbService.getTimetable(location.latitude, location.longitude, distance)), location)
    }

    fun getTimetable(stopId: Long, routeId: Long, direction: String, via: String): Timetable? {
        // Keeps only the first timetable; an empty result gives null.
        return dataMapper.convertTimetables(execute(ivbService.getTimetable(stopId, routeId, direction, via)))?.firstOrNull()
    }

    fun getMyStopTimetables(stopId: Long, routes: List<String>?): List<MyStopTimetable>? {
        return dataMapper.convertMyStopTimetables(execute(ivbService.getTimetable(stopId, null)), routes)
    }

    fun getRoutes(stopId: Long): List<Route>? {
        return getMapped(ivbService.getRoutes(stopId), dataMapper::convertRoutes)
    }

    fun getABNavigation(
            origin: String?,
            originLat: Double?,
            originLng: Double?,
            originType: String,
            destination: String?,
            destinationLat: Double?,
            destinationLng: Double?,
            destinationType: String,
            time: Date,
            isArrival: Boolean,
            resolveGis: Boolean,
            mt: String?,
            scrollType: ScrollContext.Type?
    ): ConnectionWrapper? {
        // Coordinates become strings through toString, for example 47.26 becomes "47.26". Null
        // coordinates stay null and are left out of the query.
        return getMapped(vaoService.getConnection(
                origin, originLat?.toString(), originLng?.toString(), originType,
                destination, destinationLat?.toString(), destinationLng?.toString(), destinationType,
                time, isArrival, resolveGis, mt, scrollType
        ), dataMapper::convertABNavigation)
    }

    fun getLocation(locationName: String): List<VaoLocation>? {
        return getMapped(vaoService.getLocation(locationName), dataMapper::convertLocation)
    }

    /**
     * Sets the Authorization header on every request the client sends, replacing any existing
     * value.
     */
    inner class BasicAuthInterceptor(user: String, password: String) : Interceptor {
        /**
         * Encoded once, at construction, as a Basic credential string.
         */
        private val credentials: String = Credentials.basic(user, password)

        override fun intercept(chain: Interceptor.Chain): Response {
            val authenticatedRequest = chain.request().newBuilder()
                    .header("Authorization", credentials).build()
            return chain.proceed(authenticatedRequest)
        }
    }

    companion object {
        private const val CACHE_SIZE = 10L * 1024 * 1024 // 10MiB
    }
}
