package com.selvario.client.android.app.common.fragments.tasks;

import com.selvario.client.android.app.common.model.TaskContext;

/**
 * Lets a fragment receive and expose the task context it shows.
 */
public interface TaskContextAware {

    void setTaskContext(TaskContext taskContext);
    TaskContext getTaskContext();
}
