package com.selvario.client.android.app.common.events.taskstate;

/**
 * Event notifying of the progress of a task
 */
public class TaskProgressUpdateEvent extends TaskStateChangeEvent {
    /**
     * Progress of the task, in percent (0 to 100)
     */
    private int progress;

    /**
     * Builder/constructor
     *
     * @param taskId   unique identifier of the task
     * @param progress progress of the task, in percent
     */
    public TaskProgressUpdateEvent(String taskId, int progress) {
        super(taskId);
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
