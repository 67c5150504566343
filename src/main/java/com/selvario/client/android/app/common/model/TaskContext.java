package com.selvario.client.android.app.common.model;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * The execution context of one task: the task a challenge plays, with its workflow, execution and
 * case. The task id is the task's URI.
 */
public class TaskContext extends ExecutionContext {
    private final Task task;

    public TaskContext(WorkflowDescriptor workflow, String workflowId, String executionId, String caseId, Task task) {
        super(workflowId, executionId, caseId);
        setWorkflow(workflow);
        this.task = task;
    }

    public Task getTask() {
        return task;
    }

    public String getTaskId() {
        return task.getURI();
    }
}
