/*
 * Lazily builds one shared OkHttp client and one Retrofit instance, then creates API
 * implementations from them. createService calls getRetrofit, which on its first run calls
 * getHttpClient. Both results are cached in static fields, so every later call reuses them.
 * Changing the base URL property after the first call therefore has no effect.
 */
package com.syvolia.dotApp.model.login;

import java.util.Collections;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import app.network.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static OkHttpClient httpClient;
    private static Retrofit retrofit;
    // Request lines only: bodies and headers carry passwords and tokens.
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    public static <T> T createService(Class<T> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    private static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            if (!httpBuilder.interceptors().contains(loggingInterceptor)) {
                httpBuilder.addInterceptor(loggingInterceptor);
            }
            // Limits connections to one spec based on MODERN_TLS that allows every TLS version and
            // cipher suite the platform enables. Plain HTTP is not in the list, so the base URL
            // must be https.
            httpClient = httpBuilder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).allEnabledTlsVersions().allEnabledCipherSuites().supportsTlsExtensions(true).build())).build();
        }

        return httpClient;
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = getHttpClient();
            // The system property dotapp.api.url overrides the default base URL. It is read once,
            // when the Retrofit instance is first built.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("dotapp.api.url", "https://api.service.example/1.0/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client).build();
        }

        return retrofit;
    }
}
