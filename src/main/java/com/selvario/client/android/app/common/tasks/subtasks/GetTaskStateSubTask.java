/*
 * Reads the execution status of every task in one case from the execution client. getTaskStates
 * returns the full status list, taking either ids or an ExecutionContext. getTaskState makes the
 * same request and picks out one task's status. Each call issues a fresh request through a
 * RequestHelper bound to the parent task, and failures propagate.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.ExecutionContext;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;

import java.util.List;

import retrofit2.Call;

public class GetTaskStateSubTask extends SubTask {
    public GetTaskStateSubTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }

    public GetTaskStateSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    public GetTaskStateSubTask(SubTask parent) {
        super(parent);
    }

    public GetTaskStateSubTask(SubTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    public List<TaskStatus> getTaskStates(final String executionId, final String caseId) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        return new RequestHelper<List<TaskStatus>>(getParent()) {
            @Override
            public Call doRequest() {
                return app.getClients().getExecClient().getTaskExecutionStatus(executionId, caseId);
            }
        }.execute();
    }

    /**
     * Unwraps the context's execution and case ids and delegates to the id-based overload.
     * GetGameListSubTask calls it once per task-list entry.
     */
    public List<TaskStatus> getTaskStates(ExecutionContext executionContext) throws Exception {
        return getTaskStates(executionContext.getExecutionId(), executionContext.getCaseId());
    }

    /**
     * Scans the statuses in order and returns the first one whose taskId matches. A task absent
     * from the list, including an empty list, is reported as "waiting". taskId must be non-null
     * whenever the list has entries. Only the execution and case ids of the context are used.
     */
    public String getTaskState(final TaskContext executionContext, final String taskId) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        List<TaskStatus> taskStates = new RequestHelper<List<TaskStatus>>(getParent()) {
            @Override
            public Call doRequest() {
                return app.getClients().getExecClient().getTaskExecutionStatus(executionContext.getExecutionId(), executionContext.getCaseId());
            }
        }.execute();
        for (TaskStatus taskStatus : taskStates) {
            if (taskId.equals(taskStatus.taskId)) {
                return taskStatus.status;
            }
        }
        return "waiting";
    }
}
