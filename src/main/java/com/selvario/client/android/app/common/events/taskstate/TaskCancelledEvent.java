package com.selvario.client.android.app.common.events.taskstate;

/**
 * Event notifying of a cancelled task
 */
public class TaskCancelledEvent extends TaskStateChangeEvent {

    /**
     * Builder/constructor
     *
     * @param taskId unique identifier of the task
     */
    public TaskCancelledEvent(String taskId) {
        // Only the id is set; title and message stay null, and both flags stay false.
        super(taskId);
    }
}
