/*
 * Retrofit interface for the firmware server. Each GET sends its query parameters with a fixed
 * DotApp user agent. The version and language checks parse into VersionResponse and
 * LanguageResponse, while the firmware download returns the raw body.
 */
package com.syvolia.dotApp.model.dfu;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface DfuApi  {

    @Headers("User-Agent:DotApp")
    @GET("check/version/")
    Call<VersionResponse> checkVersion(
            @Query("key") String key,
            @Query("device") String device
    );

    @Headers("User-Agent:DotApp")
    @GET("check/language/")
    Call<LanguageResponse> checkLanguage(
            @Query("version") String version,
            @Query("device") String device
    );

    @Headers("User-Agent:DotApp")
    @GET("download/firmware/")
    Call<ResponseBody> downloadFirmware(
            @Query("device") String device,
            @Query("languages") String languages,
            @Query("version") String version
    );
}
