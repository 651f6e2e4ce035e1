/*
 * Retrofit API for the v1/public/yql endpoint, used for both weather and place lookups. The two
 * calls share one path and one pair of query parameters and differ only in the reply type the
 * converter builds. ServiceFactory creates the implementation once and caches it in a static
 * field.
 */
package com.syvolia.dotApp.model.weather;

import com.syvolia.dotApp.model.place.PlaceQueryResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import app.network.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService {

    @GET("v1/public/yql")
    Call<YahooResponse> queryWeather(@Query("q") String query, @Query("format") String format);

    @GET("v1/public/yql")
    Call<PlaceQueryResponse> queryPlace(@Query("q") String query, @Query("format") String format);

    class ServiceFactory {

        private static WeatherService instance = null;

        public static WeatherService getService() {
            if (instance == null) {
                // The system property dotapp.weather.url replaces the default host. It is read
                // only on the first getService call, and no client is set, so Retrofit's default
                // HTTP client is used.
                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(System.getProperty("dotapp.weather.url", "https://query.yahooapis.com/"))
                        .build();

                instance = retrofit.create(WeatherService.class);
                return instance;
            } else {
                return instance;
            }
        }
    }
}
