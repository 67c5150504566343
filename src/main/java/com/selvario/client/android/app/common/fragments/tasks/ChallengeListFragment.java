/*
 * Background task list fragment that also carries a task context: setTaskContext stores it, and
 * getTaskContext returns it unchanged, or null if nothing was set.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import com.selvario.client.android.app.common.bgtasks.BackgroundTaskListFragment;
import com.selvario.client.android.app.common.model.TaskContext;

public class ChallengeListFragment extends BackgroundTaskListFragment implements TaskContextAware {

    private TaskContext taskContext;
    @Override
    public void setTaskContext(TaskContext taskContext) {
        this.taskContext = taskContext;
    }

    @Override
    public TaskContext getTaskContext() {
        return taskContext;
    }
}
