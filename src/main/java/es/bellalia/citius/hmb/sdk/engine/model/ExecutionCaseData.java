/*
 * Holds one case of a workflow execution for persistence: its identifiers, status, start and
 * finish times and a list of per-resource tag entries. Its id is derived as executionId + "_" +
 * caseId and is recomputed whenever the full constructor or either of those two setters runs.
 */
package es.bellalia.citius.hmb.sdk.engine.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Id;

public class ExecutionCaseData implements Serializable {

    private String executionId;
    private String caseId;
    private String workflowId;
    /**
     * Created once and never replaced; the constructor and setData copy into it and getData
     * returns a copy, so a caller's list and this one never share changes.
     */
    private List<ExecutionCaseResourceInTag> data = new ArrayList<>();
    private String status;
    private long startTime;
    private long finishTime;
    /**
     * Marked as the persistence key and left out of JSON while null.
     */
    @Id
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String id;

    public ExecutionCaseData() {

    }

    /**
     * Copies the given list instead of keeping it; a null list leaves data empty.
     */
    public ExecutionCaseData(String executionId, String caseId, String workflowId, List<ExecutionCaseResourceInTag> data) {
        this.executionId = executionId;
        this.caseId = caseId;
        this.workflowId = workflowId;
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // For example executionId "e1" and caseId "c7" give id "e1_c7"; a null part appears as the
        // text null.
        this.id = getUniqueCaseId();
    }

    public String getExecutionId() {
        return executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
        // Force update of ID.
        this.id = getUniqueCaseId();
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
        // Force update of ID.
        this.id = getUniqueCaseId();
    }

    public String getWorkflowId() {
        return workflowId;
    }

    /**
     * workflowId is not part of the id, so nothing is recomputed here.
     */
    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public List<ExecutionCaseResourceInTag> getData() {
        return new ArrayList<>(data);
    }

    public void setData(List<ExecutionCaseResourceInTag> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Fills a null or empty id on first read, for example after the no-argument constructor or
     * setId(""), so this never returns an empty id.
     */
    public String getId() {
        if (this.id == null || this.id.length() <= 0) {
            this.id = getUniqueCaseId();
        }
        return id;
    }

    /**
     * Stores the id as given without checking it against the two identifiers; a later
     * setExecutionId or setCaseId overwrites it.
     */
    public void setId(String id) {
        this.id = id;
    }

    private String getUniqueCaseId() {
        return this.executionId + "_" + this.caseId;
    }
}
