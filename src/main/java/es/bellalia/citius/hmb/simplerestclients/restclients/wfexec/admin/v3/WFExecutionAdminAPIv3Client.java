/*
 * Declares the administration endpoints of a workflow execution engine as a Retrofit service
 * interface, so an implementation comes from Retrofit.create, for instance through
 * RESTClientFactory.createClient. Paths under engine/ act on executions, cases, local properties
 * and whole-workflow operations, while paths under dynengine/ change the task structure of an
 * execution. All paths are relative, so they resolve under the base URL. Each method only builds a
 * Call, and nothing is sent until execute or enqueue is invoked on it. Replies are decoded by the
 * converter factory on the Retrofit instance.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.admin.v3;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.sdk.engine.model.WorkflowExecution;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.PropertyValue;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePath;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WFExecutionAdminAPIv3Client {


    /**
     * A List field is form-encoded as one repeated pair per element, so ["a","b"] gives
     * caseInfo=a&caseInfo=b. This method and the next post to the same path and differ only in
     * sending caseId and in reading the reply as Boolean or String.
     */
    @FormUrlEncoded
    @POST("engine/execution/{executionId}/case")
    Call<Boolean> addCaseToExecution(@Path("executionId") String executionId,
                                     @Field("caseId") String caseId, @Field("caseInfo") List<String> caseInfo);

    @FormUrlEncoded
    @POST("engine/execution/{executionId}/case")
    Call<String> addCaseToExecutionNoCaseId(@Path("executionId") String executionId,
                                     @Field("caseInfo") List<String> caseInfo);

    /**
     * Retrofit leaves out field values that are null, such as an unset force or conditionPath,
     * rather than sending them empty.
     */
    @FormUrlEncoded
    @POST("dynengine/execution/{executionId}/addChoiceToTask")
    Call<Boolean> addChoiceToTask(@Path("executionId") String executionId,
            @Field("referenceTaskId") String referenceTaskId, @Field("newCondition") String newCondition,
            @Field("conditionPath") Integer conditionPath, @Field("force") Boolean force, @Field("newTask") String newTask);

    @FormUrlEncoded
    @POST("engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}/add")
    Call<Boolean> addPendingLocalCasePropertyValue(@Path("executionId") String executionId,
                                    @Path("caseId") String caseId,
                                    @Path("taskId") String taskId,
                                    @Path("varname") String var,
                                    @Field("value") String value);

    @FormUrlEncoded
    @POST("engine/execution/{executionId}/case/{caseId}/localproperty/{varname}/add")
    Call<Boolean> addPendingLocalPropertyValue(@Path("executionId") String executionId,
                                               @Path("caseId") String caseId,
                                               @Path("varname") String var,
                                               @Field("value") String value);

    /**
     * The Task is serialized into the request body by the Retrofit instance's converter factory;
     * the Java parameter fusionTaskId fills the {fusionId} placeholder.
     */
    @POST("dynengine/execution/{executionId}/addSequentialTask/fusion/{fusionId}")
    Call<Boolean> addSequentialTask(@Path("executionId") String executionId, @Path("fusionId") String fusionTaskId, @Body Task newTask);

    @FormUrlEncoded
    @POST("dynengine/execution/{executionId}/addUserChoiceToTask")
    Call<Boolean> addUserChoiceToTask(@Path("executionId") String executionId,
            @Field("referenceTaskId") String referenceTaskId, @Field("force") Boolean force, @Field("newTask") String newTaskId);

    @Deprecated
    @GET("engine/execution/{executionId}/addUser/{username}")
    Call<Boolean> addUserToExecution(@Path("executionId") String executionId, @Path("username") String username);


    @HTTP(method = "DELETE", path = "engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}", hasBody = true)
    @FormUrlEncoded
    Call<Boolean> deletePendingLocalCasePropertyValue(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("taskId") String taskId, @Path("varname") String var, @Field("value") String value);

    @HTTP(method = "DELETE", path = "engine/execution/{executionId}/case/{caseId}/localproperty/{varname}", hasBody = true)
    @FormUrlEncoded
    Call<Boolean> deletePendingLocalPropertyValue(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("varname") String var, @Field("value") String value);

    /**
     * Two overloads share this path; the second adds new_name and new_description query
     * parameters, and Retrofit omits either one from the URL when it is null.
     */
    @GET("engine/operation/duplicateWorkflow/{workflowId}")
    Call<String> duplicateWorkflow(@Path("workflowId") String wfName);

    @GET("engine/operation/duplicateWorkflow/{workflowId}")
    Call<String> duplicateWorkflow(@Path("workflowId") String wfName, @Query("new_name") String suffix, @Query("new_description") String description);

    @GET("engine/execution/{executionId}/operation/finish")
    Call<Boolean> finishWorkflowExecution(@Path("executionId") String executionId);

    /**
     * Takes no arguments and decodes the reply into a list of the engine model's
     * WorkflowExecution.
     */
    @GET("engine/executions")
    Call<List<WorkflowExecution>> getDeployedExecutions();

    @GET("engine/execution/{executionId}/case/{caseId}/executionStatus")
    Call<List<TaskStatus>> getExecutionStatus(@Path("executionId") String executionId, @Path("caseId") String caseId);


    @GET("engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcasepropertyvalues")
    Call<List<PropertyValue>> getLocalCasePropertyValues(@Path("executionId") String executionId,
                                                                 @Path("caseId") String caseId,
                                                                 @Path("taskId") String taskId);


    @GET("engine/execution/{executionId}/case/{caseId}/localpropertyvalues")
    Call<List<PropertyValue>> getLocalPropertyValues(@Path("executionId") String executionId,
                                                         @Path("caseId") String caseId);


    @GET("engine/operation/newExecutionId")
    Call<String> getNewExecutionId();


    @GET("engine/execution/{executionId}/case/{caseId}/pendingLocalProperties")
    Call<List<Property>> getPendingLocalProperties(@Path("executionId") String executionId, @Path("caseId") String caseId);

    /**
     * Overload of the previous method whose path adds a task/{taskId} segment after the case.
     */
    @GET("engine/execution/{executionId}/case/{caseId}/task/{taskId}/pendingLocalProperties")
    Call<List<Property>> getPendingLocalProperties(@Path("executionId") String executionId, @Path("caseId") String caseId, @Path("taskId") String taskId);

    /**
     * This method and the next request the same URL and differ only in the element type the list
     * is decoded into; the Java name refId fills {taskId}.
     */
    @GET("engine/execution/{executionId}/task/{taskId}/userChoicePaths")
    Call<List<UserChoicePathTask>> getUserChoicePathTasks(@Path("executionId") String executionId,
                                                          @Path("taskId") String refId);

    @GET("engine/execution/{executionId}/task/{taskId}/userChoicePaths")
    Call<List<UserChoicePath>> getUserChoicePaths(@Path("executionId") String executionId,
                                                  @Path("taskId") String refId);

    @GET("engine/execution/{executionId}/loadCase/{caseId}")
    Call<Boolean> loadCaseExecution(@Path("executionId") String executionId,
                                    @Path("caseId") String caseId);

    /**
     * The WFID variants reach the execution through executionByWorkflow/{workflowId} instead of an
     * execution id, beside their execution-id counterparts.
     */
    @GET("engine/executionByWorkflow/{workflowId}/loadCase/{caseId}")
    Call<Boolean> loadCaseExecutionWFID(@Path("workflowId") String wfId,
                                        @Path("caseId") String caseId);

    @GET("engine/execution/{executionId}/reevaluateCase/{caseId}")
    Call<Boolean> reevaluateCaseExecution(@Path("executionId") String executionId,
                            @Path("caseId") String caseId);


    @GET("engine/executionByWorkflow/{workflowId}/reevaluateCase/{caseId}")
    Call<Boolean> reevaluateCaseExecutionWFID(@Path("workflowId") String wfId,
                                              @Path("caseId") String caseId);


    /**
     * Integer and Boolean query values are written in their toString form, for example
     * elsePath=1&putRemovedTaskBeforeJoin=true, and null ones are dropped from the URL.
     */
    @GET("dynengine/execution/{executionId}/removeChoiceFromTask/referenceTaskId/{referenceTaskId}")
    Call<Boolean> removeChoiceFromTask(@Path("executionId") String executionId,
            @Path("referenceTaskId") String referenceTaskId,
        @Query("elsePath") Integer elsePath, @Query("defaultPath") Integer defaultPath,
        @Query("putRemovedTaskBeforeJoin") Boolean putRemovedTaskBeforeJoin);

    @GET("dynengine/execution/{executionId}/removeSequentialTask/task/{taskId}")
    Call<Boolean> removeSequentialTask(@Path("executionId") String executionId, @Path("taskId") String task);

    @GET("dynengine/execution/{executionId}/removeUserChoiceFromTask/referenceTaskId/{referenceTaskId}")
    Call<Boolean> removeUserChoiceFromTask(@Path("executionId") String executionId,
                                     @Path("referenceTaskId") String referenceTaskId,
                                     @Query("defaultPath") Integer defaultPath, @Query("putRemovedTaskBeforeJoin") Boolean putRemovedTaskBeforeJoin);


    @GET("dynengine/execution/{executionId}/replaceChoicePathCondition/referenceTaskId/{taskId}")
    Call<Boolean> replaceChoicePathCondition(@Path("executionId") String executionId,
                                             @Path("taskId") String referenceTaskId,
                                             @Query("conditionPath") Integer conditionPath,
                                             @Query("newCondition") String newCondition,
                                             @Query("elsePath") Integer elsePath);


    @POST("dynengine/execution/{executionId}/replaceSequentialTask/task/{taskId}")
    Call<Boolean> replaceSequentialTask(@Path("executionId") String executionId, @Path("taskId") String taskId, @Body Task task);

    @GET("engine/execution/{executionId}/operation/reset")
    Call<Boolean> resetWorkflowExecution(@Path("executionId") String executionId);

    @GET("engine/executionByWorkflow/{workflowId}/reset")
    Call<Boolean> resetWorkflowExecutionByWorkflowId(@Path("workflowId") String wfId);

    @GET("engine/execution/{executionId}/operation/restore")
    Call<Boolean> restoreExecution(@Path("executionId") String executionId);

    @GET("engine/execution/{executionId}/run/{workflowId}")
    Call<Boolean> runNewWorkflow(@Path("workflowId") String wfId, @Path("executionId") String executionId);

    /**
     * The List field is sent as repeated value pairs, for example ["x","y"] becomes
     * value=x&value=y, whereas the add and delete methods send a single value.
     */
    @FormUrlEncoded
    @PUT("engine/execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{varname}")
    Call<Boolean> setPendingLocalCasePropertyValue(@Path("executionId") String executionId,
                                               @Path("caseId") String caseId,
                                               @Path("taskId") String taskId,
                                               @Path("varname") String var,
                                               @Field("value") List<String> value);

    @FormUrlEncoded
    @PUT("engine/execution/{executionId}/case/{caseId}/localproperty/{varname}")
                                           Call<Boolean> setPendingLocalPropertyValue(@Path("executionId") String executionId,
                                               @Path("caseId") String caseId,
                                               @Path("varname") String var,
                                               @Field("value") List<String> value);

    @GET("engine/operation/translateWorkflow/{workflowId}")
    Call<Boolean> translateWorkflow(@Path("workflowId") String wfId);

    @GET("engine/execution/{executionId}/unloadCase/{caseId}")
    Call<Boolean> unloadCaseExecution(@Path("executionId") String executionId,
                                      @Path("caseId") String caseId);

    @GET("engine/executionByWorkflow/{workflowId}/unloadCase/{caseId}")
    Call<Boolean> unloadCaseExecutionWFID(@Path("workflowId") String wfId,
                                          @Path("caseId") String caseId);

    /**
     * Targets operation/unload on the execution as a whole, with no case segment, unlike
     * unloadCaseExecution above.
     */
    @GET("engine/execution/{executionId}/operation/unload")
    Call<Boolean> unloadExecution(@Path("executionId") String executionId);

}
