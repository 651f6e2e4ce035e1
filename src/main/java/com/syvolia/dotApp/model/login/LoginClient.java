/*
 * Retrofit declarations for the account API: credential login, Facebook and Google login, token
 * login, password reset, sign-up, and name or password changes. Each method returns a Retrofit
 * Call that does nothing until the caller executes or enqueues it. Paths are relative, so they
 * resolve against the base URL of whichever Retrofit builds the implementation, such as the one
 * ServiceGenerator.createService uses.
 */
package com.syvolia.dotApp.model.login;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface LoginClient {

    @Headers("contentType: application/json; charset=utf-8")
    @POST("auth/login/")
    Call<UserInfo> userLogin(@Body LoginRequest loginRequest);

    @Headers("contentType: application/json; charset=utf-8")
    @POST("auth/social/facebook/")
    Call<UserInfo> facebookLogin(@Body SocialTokenRequest tokenRequest);

    @Headers("contentType: application/json; charset=utf-8")
    @POST("auth/social/google-oauth2/")
    Call<UserInfo> googleLogin(@Body SocialTokenRequest tokenRequest);

    @Headers("contentType: application/json; charset=utf-8")
    @POST("auth/token_login/")
    Call<UserInfo> tokenLogin(@Body TokenLoginRequest loginRequest);

    @Headers("contentType: application/json; charset=utf-8")
    @POST("auth/password_reset/")
    Call<PasswordResetResponse> passwordReset(@Body PasswordResetRequest requestEmail);

    /**
     * Both profile changes PUT to the same users/me path and differ only in body. The token string
     * goes into the Authorization header exactly as passed.
     */
    @Headers("contentType: application/json; charset=utf-8")
    @PUT("users/me/")
    Call<UserInfo> changeUserName(@Header("Authorization") String token, @Body ChangeNameRequest changeNameRequest);

    @Headers("contentType: application/json; charset=utf-8")
    @PUT("users/me/")
    Call<UserInfo> changeUserPassword(@Header("Authorization") String token, @Body ChangePasswordRequest changePasswordRequest);

    @Headers("contentType: application/json; charset=utf-8")
    @POST("users/")
    Call<UserInfo> userSignUp(@Body SignUpRequest signUpRequest);
}
