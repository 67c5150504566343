/*
 * Mutable holder that groups the identifiers of one workflow execution, its case and its workflow,
 * plus an optional workflow descriptor. The three-argument constructor fills only the ids, and the
 * descriptor stays null until setWorkflow is called.
 */
package com.selvario.client.android.app.common.model;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public class ExecutionContext {
    private String executionId;
    private String caseId;
    private String workflowId;

    private WorkflowDescriptor workflow;

    public ExecutionContext(){}

    /**
     * The arguments come in the order workflow, execution, case, which differs from the order the
     * fields are declared in, so keep call sites aligned with this signature.
     */
    public ExecutionContext(String workflowId, String executionId, String caseId) {
        this.workflowId = workflowId;
        this.executionId = executionId;
        this.caseId = caseId;
    }

    public String getExecutionId() {
        return executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public WorkflowDescriptor getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowDescriptor workflow) {
        this.workflow = workflow;
    }
}
