package com.selvario.client.android.app.common.fragments.tasks

import com.selvario.client.android.app.common.model.TaskContext

/**
 * Lets a fragment receive and expose the task context it shows.
 */
interface TaskContextAware {

    var taskContext: TaskContext?
}
