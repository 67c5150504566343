/*
 * Records that one task of a case within an execution moved to a new status at a given time, as a
 * mutable bean with public fields and accessors.
 */
package es.bellalia.citius.hmb.sdk.engine.event;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property="@class")
public class TaskStatusChangeEvent {
    public String executionId;
    public String caseId;
    public String taskId;
    public String newStatus;
    /**
     * Stays 0 until setTimestamp is called.
     */
    public long timestamp;

    public void setExecutionId(String executionId) {this.executionId = executionId;}
    public void setCaseId(String caseId) {this.caseId = caseId;}
    public void setTaskId(String taskId) {this.taskId = taskId;}
    public void setNewStatus(String newStatus) {this.newStatus = newStatus;}
    public void setTimestamp(long timestamp) {this.timestamp = timestamp;}

    public String getExecutionId() {
        return this.executionId;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getNewStatus() {
        return this.newStatus;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

}
