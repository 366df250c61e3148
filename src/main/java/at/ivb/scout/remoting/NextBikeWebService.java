/*
 * Singleton that builds the Retrofit client for the bike service. It wraps each endpoint with the
 * fixed API key, version 1.1 and the login key kept in NextBikePreferences. getInstance creates it
 * once from the first Context it receives. Callbacks use it to check login state and to store or
 * clear the key, and screens use its methods to create calls that they pass to
 * NextBikeCallback.start.
 */
package at.ivb.scout.remoting;

import android.content.Context;

import at.ivb.scout.model.bike.NextBikeAccount;
import at.ivb.scout.model.bike.NextBikeRental;
import at.ivb.scout.model.bike.NextBikeUser;
import at.ivb.scout.model.bike.Place;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.webservice.NextBikePreferences;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class NextBikeWebService {

    /**
     * In milliseconds, used for the read, write and connect timeouts alike (45 seconds each).
     */
    private static final int TIMEOUT = 45000;

    /**
     * Created lazily by getInstance; Context arguments after the first are ignored.
     */
    private static NextBikeWebService service;

    private final NextBikePreferences preferences;
    private NextBikeApi api;

    private NextBikeWebService(Context context) {
        preferences = NextBikePreferences.getInstance(context);
        // Each instance keeps its own API proxy; the static builder can also be called on its own.
        api = getBikeWebService();
    }

    /**
     * Builds a new client on every call. It combines a converter that switches per endpoint, a
     * base URL that the nextbike.api system property can override, and an OkHttp client with the
     * shared timeouts and retry on connection failure.
     */
    public static NextBikeApi getBikeWebService() {
        // picks the XML converter for endpoints whose annotations mention "xml", Gson otherwise
        final Converter.Factory converter = new Converter.Factory() {
            private GsonConverterFactory gson = GsonConverterFactory.create();
            private SimpleXmlConverterFactory xml = SimpleXmlConverterFactory.create();

            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                return (useSimpleXml(annotations) ? xml : gson).responseBodyConverter(type, annotations, retrofit);
            }

            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
                return (useSimpleXml(methodAnnotations) ? xml : gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }

            @Override
            public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                return (useSimpleXml(annotations) ? xml : gson).stringConverter(type, annotations, retrofit);
            }

            // Matches on the annotation's string form. For example, @GET("api/login.xml") prints
            // with its path and selects SimpleXML, while the maps path contains no xml and falls
            // through to Gson.
            private boolean useSimpleXml(Annotation[] annotations) {
                for (Annotation annotation : annotations) {
                    if (annotation.toString().contains("xml")) {
                        return true;
                    }
                }
                return false;
            }
        };
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("nextbike.api", "https://api.nextbike.net/"))
                .addConverterFactory(converter)
                .client(
                    new OkHttpClient.Builder()
                                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                                .retryOnConnectionFailure(true)
                                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                            .build()
                )
                .build()
                .create(NextBikeApi.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized NextBikeWebService getInstance(Context context) {
        if (service == null) {
            service = new NextBikeWebService(context);
        }
        return service;
    }

    /**
     * rent, unrent and list send this value as stored, without checking login state first.
     */
    private String getLoginKey() {
        return preferences.getLoginKey();
    }

    /**
     * Callbacks pass null here to log the user out after the server rejects the key.
     */
    public void setLoginKey(String loginKey) {
        preferences.setLoginKey(loginKey);
    }

    public boolean isLoggedIn() {
        return preferences.isLoggedIn();
    }

    public Call<NextBikeUser> login(String phone, String pin) {
        return api.login("YOUR_NEXTBIKE_API_KEY", "1.1", phone, pin);
    }

    public Call<NextBikeUser> pinRecover(String phone) {
        return api.pinRecover("YOUR_NEXTBIKE_API_KEY", "1.1", phone);
    }

    public Call<NextBikeRental> rent(Rental rental) {
        // The rental's number is sent as the bike parameter.
        return api.rent("YOUR_NEXTBIKE_API_KEY", "1.1", getLoginKey(), rental.getNumber());
    }

    public Call<NextBikeRental> unrent(Rental rental, Place place) {
        // The place's uid becomes the place query parameter of the return endpoint.
        return api.unrent("YOUR_NEXTBIKE_API_KEY", "1.1", getLoginKey(), rental.getNumber(), place.getUid());
    }

    public Call<NextBikeAccount> list() {
        return api.list("YOUR_NEXTBIKE_API_KEY", "1.1", getLoginKey());
    }

}
