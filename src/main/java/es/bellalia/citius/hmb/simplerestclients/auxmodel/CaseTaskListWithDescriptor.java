package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * The active tasks of one case of an execution, with the descriptor of its workflow.
 */
public class CaseTaskListWithDescriptor {

    public String executionId;

    public String caseId;

    public WorkflowDescriptor workflow;

    public List<Task> taskList = new ArrayList<>();

    public String getExecutionId() {
        return executionId;
    }

    public String getCaseId() {
        return caseId;
    }

    public List<Task> getTaskList() {
        return taskList;
    }
}
