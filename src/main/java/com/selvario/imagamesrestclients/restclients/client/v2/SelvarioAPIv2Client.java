/*
 * Declares the Retrofit endpoints a client uses against the v2 service: execution and workflow
 * lookups, rankings, badges, profile and media uploads and downloads, and the push device token.
 * Retrofit builds an implementation from these annotations. Each method only returns a Call, and
 * no request is sent until that Call is executed or enqueued. Every path is relative, so it
 * resolves against the base URL of the Retrofit instance that created the client.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import com.selvario.imagamesrestclients.auxmodel.RankingElement;

import es.bellalia.citius.hmb.model.Badge;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit client interface for Selvario API v2
 */

public interface SelvarioAPIv2Client {

    /**
     * The Object response type leaves the shape of the body to whatever the configured converter
     * produces. Retrofit leaves out a query parameter whose value is null, so a null caseId yields
     * a URL carrying only executionId.
     */
    @GET("prevexecutioninfo")
    Call<Object> getPreviousExecutionInfo(@Query("executionId") String executionId, @Query("caseId") String caseId);

    @GET("executioninfo")
    Call<Object> getUserExecutionInfo(@Query("executionId") String executionId, @Query("caseId") String caseId);

    @GET("workflowInfo")
    Call<Object> getWorkflowInfo(@Query("id") String workflowURI, @Query("caseId") String caseId);


    @GET("userchoicetasks")
    Call<String> getUserChoiceTasks(@Query("uri") String choiceTaskURI, @Query("taskuris") String taskURIs);

    /**
     * n is a primitive int, so it is always sent and can never be dropped the way a null boxed
     * value would be.
     */
    @GET("rankinguser")
    Call<List<RankingElement>> getUserRanking(@Query("n") int n);

    @GET("ranking")
    Call<PaginatedResult<RankingElement>> getRanking(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("rankingbyproperty")
    Call<List<RankingElement>> getRankingByProperty(@Query("property") String property, @Query("value") String value);

    @POST("updateinfo")
    Call<Boolean> updateUserInfo(@Body RequestBody body);

    /**
     * Multipart request with a single part named image, sent with the RequestBody's own media
     * type.
     */
    @Multipart
    @POST("profileimage")
    Call<String> saveProfileImage(@Part("image") RequestBody image);

    /**
     * Returns the raw ResponseBody, so the image bytes bypass the converter; the caller must read
     * or close the body to release the underlying connection.
     */
    @GET("image/{id}")
    Call<ResponseBody> getImage(@Path("id") String id);

    @GET("audio/{id}")
    Call<String> getAudio(@Path("id") String id);

    @GET("allbadges")
    Call<PaginatedResult<Badge>> getAllBadges(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("badges")
    Call<List<Badge>> getBadges();

    @GET("badge")
    Call<Badge> getBadgeById(@Query("id") String badgeId);

    /**
     * The four String parts pass through the Retrofit instance's converter, while the audio
     * RequestBody is sent unchanged as its own part.
     */
    @Multipart
    @POST("audio")
    Call<String> saveExecutionAudio(@Part("executionId") String executionId, @Part("caseId") String caseId, @Part("wfURI") String wfURI, @Part("wfName") String wfName, @Part("audio") RequestBody audio);

    @Multipart
    @POST("saveimage")
    Call<String> saveExecutionImage(@Part("executionId") String executionId, @Part("caseId") String caseId, @Part("wfURI") String wfURI, @Part("wfName") String wfName, @Part("image") RequestBody image);

    @PUT("secure/pushDeviceId/token")
    Call<Boolean> putPushDeviceId(@Body RequestBody pushId);
}
