/*
 * Persistable record of one workflow run, keyed by executionId, with case count, status and
 * timing.
 */
package es.bellalia.citius.hmb.sdk.engine.model;

import java.io.Serializable;

import javax.persistence.Id;

public class WorkflowExecution implements Serializable {

    @Id
    public String executionId;
    public String workflowId;
    public long numberOfLoadedCases;
    public String status;
    public long startTime;
    public long finishTime;
}
