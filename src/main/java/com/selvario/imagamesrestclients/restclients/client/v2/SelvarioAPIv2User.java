/*
 * Declares Retrofit endpoints for account operations: registration, username checks, user info,
 * the password change requests and invitation codes. Path values are URL-encoded into the path,
 * and the literal trailing slash in some templates stays part of the request URL.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit client interface for Selvario API v2 user operations
 */

public interface SelvarioAPIv2User {
    @POST("register")
    Call<Boolean> registerUser(@Body RequestBody body);

    @GET("validate/{username}/")
    Call<Boolean> validateUsername(@Path("username") String username);

    @POST("userinfo")
    Call<Boolean> saveUserInfo(@Body RequestBody body);

    /**
     * The user name goes in the path while completeName and email go in the query string, where a
     * null value is dropped rather than sent.
     */
    @GET("changepassword/{user}/")
    Call<Boolean> validatePasswordChangeRequest(@Path("user") String user, @Query("completeName") String completeName, @Query("email") String email);

    @GET("validatechangepassword")
    Call<Boolean> validateUserPasswordChange(@Query("id") String id, @Query("userId") String userId);

    @POST("changepassword")
    Call<Boolean> changePassword(@Body RequestBody body);

    @GET("invitation/{code}/")
    Call<String> validateInvitation(@Path("code") String code);
}
