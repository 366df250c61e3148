/*
 * Declares the Retrofit endpoints of the bike service: account listing, login, PIN recovery,
 * renting and returning a bike, and a map feed of countries and stops. Each XML endpoint takes the
 * API key and version as query parameters. The calls made on behalf of a user also take the login
 * key.
 */
package at.ivb.scout.remoting;

import at.ivb.scout.model.bike.Countries;
import at.ivb.scout.model.bike.NextBikeAccount;
import at.ivb.scout.model.bike.NextBikeRental;
import at.ivb.scout.model.bike.NextBikeUser;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NextBikeApi {

    @GET("api/list.xml")
    Call<NextBikeAccount> list(@Query("apikey") String apiKey, @Query("version") String version, @Query("loginkey") String loginKey);

    @GET("api/login.xml")
    Call<NextBikeUser> login(@Query("apikey") String apiKey, @Query("version") String version, @Query("mobile") String mobile, @Query("pin") String pin);

    @GET("api/pinRecover.xml")
    Call<NextBikeUser> pinRecover(@Query("apikey") String apiKey, @Query("version") String version, @Query("mobile") String mobile);

    @GET("api/rent.xml")
    Call<NextBikeRental> rent(@Query("apikey") String apiKey, @Query("version") String version, @Query("loginkey") String loginKey, @Query("bike") String bike);

    @GET("api/return.xml")
    Call<NextBikeRental> unrent(@Query("apikey") String apiKey, @Query("version") String version, @Query("loginkey") String loginKey, @Query("bike") String bike, @Query("place") long placeId);

    /**
     * This is the only path without "xml" in it, so NextBikeWebService's converter parses it with
     * Gson. The city filter is fixed in the path rather than passed in.
     */
    @GET("maps/nextbike-official.json?city=199")
    Call<Countries> getCountries();

}
