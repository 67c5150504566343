/*
 * Declares the operations a workflow execution engine exposes over Java RMI. They cover reading
 * and copying workflows; editing task structure with sequential, choice, user choice and parallel
 * branches; loading and evaluating cases in a workflow instance; reading and changing local and
 * local-case property values; and running a workflow and reading per-task status. Because the
 * interface extends Remote, every method declares RemoteException, and a remote caller works on
 * serialized copies of arguments and results. Changing a returned list or object therefore leaves
 * the engine's state unchanged.
 */
package es.bellalia.citius.hmb.sdk.engine;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.sdk.auxmodel.JSONPropertyValue;
import es.bellalia.citius.hmb.sdk.engine.model.ExecutionCaseData;
import es.bellalia.citius.hmb.sdk.engine.model.ExecutionCaseResourceInTag;
import es.bellalia.citius.hmb.sdk.engine.model.JSONUserChoicePathTask;
import es.bellalia.citius.hmb.sdk.engine.model.UserChoicePath;
import es.bellalia.citius.hmb.sdk.engine.model.UserChoicePathTask;
import es.bellalia.citius.hmb.sdk.engine.model.WorkflowExecution;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * RMI must marshal every parameter and return type, so the model classes used here have to stay
 * serializable.
 */
public interface WorkflowExecutionEngineInterface extends Remote {

    String getVersionString() throws RemoteException;

    WorkflowExecution getWorkflowExecution(String workflowId) throws RemoteException;

    List<WorkflowExecution> getWorkflowExecutions() throws RemoteException;

    /**
     * Two overloads: one takes only the source id, and the other also sets the copy's name and
     * description.
     */
    String duplicateWorkflow(String workflowID) throws RemoteException;

    String duplicateWorkflow(String idWorkflow, String newWorkflowName, String newWorkflowDescription) throws RemoteException;

    boolean finishWorkflow(String workflowID) throws RemoteException;

    boolean resetWorkflow(String workflowID) throws RemoteException;

    boolean finishWorkflowExecution(String workflowID) throws RemoteException;

    boolean continueWorkflowExecution(String workflowID) throws RemoteException;

    boolean resetWorkflowExecution(String workflowID) throws RemoteException;

    List<Property> getLocalPropertyValuesInTask(String workflowID, String taskID, String propertyType) throws RemoteException;

    /**
     * The structure-editing calls from here to addParallelToTask take a firstRun flag as their
     * last argument; removeParallelFromTask does not take one.
     */
    boolean addSequentialTask(String workflowID, String taskID, String taskType, boolean firstRun) throws RemoteException;

    boolean replaceTask(String workflowID, String oldTaskID, String newTaskID, boolean firstRun) throws RemoteException;

    boolean deleteSequentialTask(String workflowID, String taskID, boolean firstRun) throws RemoteException;

    boolean addChoiceToTask(String workflowID, String taskID, String taskType, String conditionType, int position, boolean activeProperties, boolean firstRun) throws RemoteException;

    boolean removeChoiceFromTask(String workflowID, String taskID, int choiceIndex, int position, boolean activeProperties, boolean firstRun) throws RemoteException;

    boolean replaceChoicePathCondition(String workflowID, String taskID, int choiceIndex, String conditionType, int position, boolean firstRun) throws RemoteException;

    /**
     * tasks is serialized with the call, so the engine receives its own copy of the list.
     */
    boolean addUserChoiceToTask(String workflowID, String taskID, String userInteractionTaskType, List<String> tasks, boolean activeProperties, boolean firstRun) throws RemoteException;

    boolean removeUserChoiceFromTask(String workflowID, String taskID, int index, boolean activeProperties, boolean firstRun) throws RemoteException;

    boolean addParallelToTask(String workflowID, String taskID, String taskType, boolean activeProperties, boolean firstRun) throws RemoteException;

    boolean removeParallelFromTask(String workflowID, String taskID, boolean activeProperties) throws RemoteException;

    /**
     * Same arguments as the next method, but it returns JSON-ready entries instead of model
     * objects.
     */
    List<JSONUserChoicePathTask> getUserChoicePathTasksAsJSON(String workflowID, String userChoicePathTaskNodeID) throws RemoteException;

    List<UserChoicePathTask> getUserChoicePathTasks(String workflowID, String userChoicePathTaskNodeID) throws RemoteException;

    List<UserChoicePath> getUserChoicePaths(String workflowID, String taskID) throws RemoteException;

    /**
     * ExecutionCaseData is sent serialized, so changes made on the caller's side after the call do
     * not reach the engine.
     */
    boolean addCaseToExecution(String wfInstanceID, String caseID, ExecutionCaseData ec) throws RemoteException;

    /**
     * Each load, reevaluate and unload call has a WFID twin with an identical signature, so only
     * the method name tells them apart. Both take the instance id first and the case id second.
     */
    boolean loadCaseExecution(String wfInstanceID, String caseID) throws RemoteException;

    boolean loadCaseExecutionWFID(String wfInstanceID, String caseID) throws RemoteException;

    boolean reevaluateCaseExecution(String wfInstanceID, String caseID) throws RemoteException;

    boolean reevaluateCaseExecutionWFID(String wfInstanceID, String caseID) throws RemoteException;

    boolean unloadCaseExecution(String wfInstanceID, String caseID) throws RemoteException;

    boolean unloadCaseExecutionWFID(String wfInstanceID, String caseID) throws RemoteException;

    ExecutionCaseData getCaseInformation(String wfInstanceID, String caseID) throws RemoteException;

    boolean replaceCaseInformation(String wfInstanceID, String caseID, List<ExecutionCaseResourceInTag> ecrits, boolean evaluate) throws RemoteException;

    boolean translateWorkflowToExecutableModel(String wfInstanceID) throws RemoteException;

    boolean restoreWorkflowExecution(String wfInstanceID, boolean rebuild) throws RemoteException;

    boolean unloadWorkflowExecution(String wfInstanceID) throws RemoteException;

    JSONPropertyValue getCurrentLocalPropertyValueAsJSON(String wfInstanceID, String taskID, String propertyID) throws RemoteException;

    List<JSONPropertyValue> getCurrentLocalPropertyValuesAsJSON(String wfInstanceID, String taskID) throws RemoteException;

    /**
     * Overloads with and without caseID. Note that caseID comes before taskID here, while the add,
     * remove and set case calls put it after taskID.
     */
    JSONPropertyValue getCurrentLocalCasePropertyValueAsJSON(String wfInstanceID, String taskID, String propertyID) throws RemoteException;

    JSONPropertyValue getCurrentLocalCasePropertyValueAsJSON(String wfInstanceID, String caseID, String taskID, String propertyID) throws RemoteException;

    List<JSONPropertyValue> getCurrentLocalCasePropertyValuesAsJSON(String wfInstanceID, String taskID) throws RemoteException;

    List<JSONPropertyValue> getCurrentLocalCasePropertyValuesAsJSON(String wfInstanceID, String caseID, String taskID) throws RemoteException;

    /**
     * All arguments are Strings, so swapped ids compile silently; follow each signature's order
     * exactly.
     */
    boolean addLocalCasePropertyValue(String wfInstanceID, String taskID, String caseID, String propertyID, String value, String valueType, boolean firstRun) throws RemoteException;

    boolean removeLocalCasePropertyValue(String wfInstanceID, String taskID, String caseID, String propertyID, String value, String valueType, boolean firstRun) throws RemoteException;

    boolean setLocalCasePropertyValue(String wfInstanceID, String taskID, String caseID, String propertyID, List<String> values, String valueType, boolean firstRun) throws RemoteException;

    /**
     * Unlike the case-level calls, this family takes workflowID ahead of wfInstanceID.
     */
    boolean addLocalPropertyValue(String workflowID, String wfInstanceID, String taskID, String propertyID, String value, String valueType, boolean firstRun) throws RemoteException;

    boolean removeLocalPropertyValue(String workflowID, String wfInstanceID, String taskID, String propertyID, String value, String valueType, boolean firstRun) throws RemoteException;

    /**
     * The fourth argument is named contextName, where its siblings use propertyID.
     */
    boolean setLocalPropertyValue(String workflowID, String wfInstanceID, String taskID, String contextName, List<String> values, String valueType, boolean firstRun) throws RemoteException;

    boolean runWorkflow(String workflowID, String wfInstanceID, boolean firstRun) throws RemoteException;

    /**
     * The returned map is a copy taken at call time and does not track later status changes.
     */
    Map<String, String> getTaskExecutionStatus(String workflowID, String wfInstanceID) throws RemoteException;

    /**
     * Same arguments as the next method, but it returns Sort model objects instead of JSON
     * strings.
     */
    List<Sort> evaluateTaskRuleBase(String workflowID, String wfInstanceID, String caseID) throws RemoteException;

    List<String> evaluateTaskRuleBaseAsJSON(String workflowID, String wfInstanceID, String caseID) throws RemoteException;
}
