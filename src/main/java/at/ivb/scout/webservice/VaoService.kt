/*
 * Declares Retrofit GET endpoints for the Vao backend: stop mappings, addresses, connections
 * between two places, and location search by name. Each method returns an unexecuted Call, which
 * Webservice runs and maps.
 */
package at.ivb.scout.webservice

import at.ivb.scout.model.data.ScrollContext
import at.ivb.scout.model.server.ServerAddressWrapper
import at.ivb.scout.model.server.ServerConnectionWrapper
import at.ivb.scout.model.server.ServerVaoLocationWrapper
import at.ivb.scout.model.server.ServerVaoStopMappingsWrapper
import kotlin.Unit
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.Date

interface VaoService {
    @GET("mapping/stops")
    fun getStopMappings(): Call<ServerVaoStopMappingsWrapper>

    @GET("gis")
    fun getGis(): Call<Unit>

    @GET("address")
    fun getAddresses(): Call<ServerAddressWrapper>

    /**
     * Coordinates arrive already as strings. Retrofit leaves out null query values, so a place can
     * be given by name or by coordinates. Values that are not strings, such as time and
     * scrollType, are turned into text by the string converters of this Retrofit instance.
     */
    @GET("connection")
    fun getConnection(
            @Query("origin") origin: String?,
            @Query("originLat") originLat: String?,
            @Query("originLng") originLng: String?,
            @Query("originType") originType: String,
            @Query("destination") destination: String?,
            @Query("destinationLat") destinationLat: String?,
            @Query("destinationLng") destinationLng: String?,
            @Query("destinationType") destinationType: String,
            @Query("time") time: Date,
            @Query("isArrival") isArrival: Boolean,
            @Query("resolveGis") resolveGis: Boolean,
            @Query("mt") mt: String?,
            @Query("scrollType") scrollType: ScrollContext.Type?
    ): Call<ServerConnectionWrapper>

    @GET("location")
    fun getLocation(
            @Query("name") locationName: String): Call<ServerVaoLocationWrapper>
}
