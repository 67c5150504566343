/*
 * Fetches the path tasks of one user-choice task in a case from the execution client. The
 * TaskContext overload unwraps the execution, case and task ids and delegates to the id-based
 * method. That method makes one request through a RequestHelper bound to the parent task, and
 * failures propagate. GetGameListSubTask uses it to attach user-choice paths as task metadata.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

import retrofit2.Call;

public class GetUserChoiceTasksTask extends SubTask {

    public GetUserChoiceTasksTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }

    public GetUserChoiceTasksTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    public GetUserChoiceTasksTask(SubTask parent) {
        super(parent);
    }

    public GetUserChoiceTasksTask(SubTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    public List<UserChoicePathTask> getUserChoiceTasks(final TaskContext taskContext) throws Exception {
        return getUserChoiceTasks(taskContext.getExecutionId(), taskContext.getCaseId(), taskContext.getTaskId());
    }

    /**
     * The raw Call return type means the body is accepted as List<UserChoicePathTask> without a
     * compile-time check.
     */
    public List<UserChoicePathTask> getUserChoiceTasks(final String executionId, final String caseId, final String userChoiceTaskId) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        return new RequestHelper<List<UserChoicePathTask>>(getParent()) {
            @Override
            public Call doRequest() {
                return app.getClients().getExecClient().getUserChoicePathTasks(executionId, caseId, userChoiceTaskId);
            }
        }.execute();
    }

}
