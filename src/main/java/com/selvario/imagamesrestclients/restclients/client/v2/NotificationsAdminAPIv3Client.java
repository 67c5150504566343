/*
 * Retrofit endpoint that POSTs a prebuilt notification body to one user's send operation, with the
 * response read as a Boolean.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NotificationsAdminAPIv3Client {
    @POST("user/{userId}/operation/send")
    Call<Boolean> sendNotificationToUser(@Path("userId") String userId, @Body RequestBody notification);
}
