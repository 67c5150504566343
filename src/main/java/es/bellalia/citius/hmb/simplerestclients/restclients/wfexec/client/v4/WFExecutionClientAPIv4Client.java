/*
 * Declares Retrofit endpoints of the workflow engine for the logged user; Retrofit builds the
 * implementation, and each method returns a Call that sends nothing until it is executed or
 * enqueued. Each @Path argument fills the placeholder of the same name in the relative URL, and
 * Retrofit URL-encodes it by default, so an id with reserved characters stays one path segment.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Workflow execution calls of the logged user. Calls on a case carry
 * /execution/{executionId}/case/{caseId} in their path, which RequestHelperUtils reads back from
 * a failed call to load the case and retry.
 */
public interface WFExecutionClientAPIv4Client {

    /**
     * Takes only a workflow id: no execution or case id is part of this path, unlike the calls
     * below.
     */
    @POST("engine/executionByWorkflow/{workflowId}/acceptSegmentation")
    Call<Boolean> acceptSegmentationByWorkflow(@Path("workflowId") String workflowId);

    @GET("engine/execution/{executionId}/case/{caseId}/executionStatus")
    Call<List<TaskStatus>> getTaskExecutionStatus(@Path("executionId") String executionId, @Path("caseId") String caseId);

    @GET("engine/execution/{executionId}/case/{caseId}/task/{taskId}/pendingLocalProperties")
    Call<List<Property>> getPendingLocalProperties(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("taskId") String taskId);

    /**
     * Replaces the value list of one local property of a task; the list travels as the request
     * body through the converter set on the Retrofit instance.
     */
    @PUT("engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}")
    Call<Boolean> setLocalCasePropertyValue(@Path("executionId") String executionId,
                                            @Path("caseId") String caseId,
                                            @Path("taskId") String taskId,
                                            @Path("varname") String var,
                                            @Body List<Sort> value);

    /**
     * Reads the property that the PUT above writes, scoped to one task of the case.
     */
    @GET("engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}")
    Call<List<Sort>> getLocalCasePropertyValues(@Path("executionId") String executionId,
                                                @Path("caseId") String caseId,
                                                @Path("taskId") String taskId,
                                                @Path("varname") String var);

    /**
     * Same read as above but with no task segment, so the value is taken at the case level.
     */
    @GET("engine/execution/{executionId}/case/{caseId}/localcaseproperty/{varname}")
    Call<List<Sort>> getLocalCasePropertyValuesOnRootPath(@Path("executionId") String executionId,
                                                          @Path("caseId") String caseId,
                                                          @Path("varname") String var);

    @GET("engine/execution/{executionId}/case/{caseId}/task/{taskId}/userChoicePaths")
    Call<List<UserChoicePathTask>> getUserChoicePathTasks(@Path("executionId") String executionId,
                                                          @Path("caseId") String caseId,
                                                          @Path("taskId") String taskId);

    /**
     * Here and in loadCase the case id follows the action name instead of a case segment.
     */
    @GET("engine/execution/{executionId}/reevaluateCase/{caseId}")
    Call<Boolean> reevaluateCase(@Path("executionId") String executionId, @Path("caseId") String caseId);

    /**
     * Returns the server's Boolean for loading the case.
     */
    @GET("engine/execution/{executionId}/loadCase/{caseId}")
    Call<Boolean> loadCase(@Path("executionId") String executionId, @Path("caseId") String caseId);

}
