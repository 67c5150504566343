/*
 * Declares the Retrofit endpoints for the v3 client API, grouped into user properties,
 * user-versus-user challenges, point rankings, wildcards, live task preview and execution restart.
 * Most operations address their resource through path segments. executionId and caseId together
 * name the execution that a wildcard or restart call applies to. Ranking windows use the first and
 * windowSize query parameters. Each method returns a Call that does nothing until executed or
 * enqueued.
 */
package com.selvario.imagamesrestclients.restclients.client.v3;

import com.selvario.imagamesrestclients.auxmodel.ExtendedUserVSUserChallenge;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;
import com.selvario.imagamesrestclients.auxmodel.Wildcard;
import com.selvario.imagamesrestclients.auxmodel.WildcardUse;

import es.bellalia.citius.hmb.model.ExtendedUser;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SelvarioClientAPIv3Client {
    // User customizing
    @PUT("userinfo/property/{propertyName}")
    Call<Boolean> saveUserInfoProperty(@Path("propertyName") String propertyName, @Body RequestBody value);

    /**
     * Shares its URL with getUserInfoPropertyInteger; only the declared response type differs, so
     * the caller picks the method by how the stored property should be converted.
     */
    @GET("userinfo/property/{propertyName}")
    Call<String> getUserInfoPropertyString(@Path("propertyName") String propertyName);

    @GET("userinfo/property/{propertyName}")
    Call<Integer> getUserInfoPropertyInteger(@Path("propertyName") String propertyName);


    // UsersVSUsersChallenges
    @GET("uvuc/users/page/{page}/pageSize/{pageSize}")
    Call<PaginatedResult<ExtendedUser>> getUVUCUserList(@Path("page") Integer page, @Path("pageSize") Integer pageSize);

    /**
     * The target user id becomes a path segment; Retrofit rejects a null path value instead of
     * sending an empty segment.
     */
    @POST("uvuc/operation/startchallenge/target/user/{targetUserId}")
    Call<ExtendedUserVSUserChallenge> startUserVSUserChallenge(@Path("targetUserId") String targetUserId);

    /**
     * The challenge URI is percent-encoded into a single path segment, so a '/' inside it does not
     * split the path.
     */
    @GET("uvuc/challenge/{uri}")
    Call<ExtendedUserVSUserChallenge> getUserVSUserChallenge(@Path("uri") String challengeUri);

    @GET("uvuc/challenges/all")
    Call<List<ExtendedUserVSUserChallenge>> getUserVSUserChallenges();



    // Point Ranking
    @GET("ranking/pointranking")
    Call<List<PointRankingItem>> getPointRanking(@Query("first") Integer first, @Query("windowSize") Integer windowSize);

    /**
     * The interval bounds are Long timestamps placed in the path, while first and windowSize
     * window the result through the query; a null first or windowSize is omitted from the URL.
     */
    @GET("ranking/pointranking/interval/from/{from}/to/{to}")
    Call<List<PointRankingItem>> getPointRankingByInterval(@Path("from") Long fromTimestamp, @Path("to") Long toTimestamp, @Query("first") Integer first, @Query("windowSize") Integer windowSize);

    @GET("ranking/pointranking/category/{category}")
    Call<List<PointRankingItem>> getPointRankingByCategory(@Path("category") String category, @Query("first") Integer first, @Query("windowSize") Integer windowSize);

    // Wildcards
    @GET("wildcard/getlist")
    Call<List<Wildcard>> getWildcardList();

    @GET("wildcard/execution/{executionId}/case/{caseId}")
    Call<List<Wildcard>> getAvailableWildcards(@Path("executionId") String executionId, @Path("caseId") String caseId);

    /**
     * Adds a category segment after the same execution and case address used by
     * getAvailableWildcards.
     */
    @GET("wildcard/execution/{executionId}/case/{caseId}/category/{category}")
    Call<List<Wildcard>> getAvailableWildcardsForCategory(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("category") String category);

    @GET ("wildcard/execution/{executionId}/case/{caseId}/used")
    Call<List<WildcardUse>> getUsedWildcards(@Path("executionId") String executionId, @Path("caseId") String caseId);

    /**
     * POST with no body: the execution, case and wildcard ids in the path carry the whole request.
     */
    @POST("wildcard/execution/{executionId}/case/{caseId}/wildcard/{wildcardId}")
    Call<Boolean> saveWildcardUse(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("wildcardId") String wildcardId);

    // Preview
    @GET("livepreview/task/{taskCacheId}")
    Call<Task> getLivePreviewCachedTask(@Path("taskCacheId") String taskCacheId);

    // Restart

    @GET("execution/{executionId}/case/{caseId}/restart")
    Call<Boolean> getRestartExecution(@Path("executionId") String executionId, @Path("caseId") String caseId);

    /**
     * Same path as getRestartExecution; the two calls differ only in HTTP method, so the server
     * tells them apart by GET versus POST.
     */
    @POST("execution/{executionId}/case/{caseId}/restart")
    Call<Boolean> restartExecution(@Path("executionId") String executionId, @Path("caseId") String caseId);

}
