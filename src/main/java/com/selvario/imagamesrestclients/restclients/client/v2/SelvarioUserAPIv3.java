/*
 * Declares Retrofit endpoints for the v3 user resource, addressed by username in the path,
 * covering availability and pending checks, registration and password change.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Retrofit client interface for Selvario API v3
 */
public interface SelvarioUserAPIv3 {
    @GET("user/{username}/isavailable")
    Call<Boolean> isAvailable(@Path("username") String username);

    @POST("user")
    Call<Boolean> registerUser(@Body RequestBody userInfo);

    /**
     * The body is a plain String, so its wire form depends on the configured converter, unlike the
     * RequestBody that registerUser sends.
     */
    @PUT("user/{username}/password")
    Call<Boolean> changePassword(@Path("username") String username, @Body String userPasswordChange);

    @GET("user/{username}/ispending")
    Call<Boolean> isPending(@Path("username") String username);
}
