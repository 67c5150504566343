package com.selvario.client.android.app.common.events.taskstate;

/**
 * Event notifying of a failed task
 */
public class TaskFinishedErrorEvent extends RawTaskFinishedErrorEvent {
    /**
     * Builder/constructor
     *
     * @param taskId unique identifier of the task
     * @param throwable error of the task
     */
    public TaskFinishedErrorEvent(String taskId, Throwable throwable) {
        super(taskId, throwable);
    }

    /**
     * Builder/constructor
     *
     * @param taskId        unique identifier of the task
     * @param errorMessage  custom error message to show to the user
     */
    public TaskFinishedErrorEvent(String taskId, String errorMessage) {
        super(taskId, errorMessage);
    }

    /**
     * Convert from {@link RawTaskFinishedErrorEvent}
     *
     * @param event event to convert
     * @return converted event
     */
    public static TaskFinishedErrorEvent from(RawTaskFinishedErrorEvent event) {
        // The error message and timestamp are set after construction. The converted event keeps
        // the raw event's message and creation time rather than the current clock value.
        TaskFinishedErrorEvent newEvent = new TaskFinishedErrorEvent(event.getTaskId(), event.getError());
        newEvent.setErrorMessage(event.getErrorMessage());
        newEvent.setTimestamp(event.getTimestamp());
        return newEvent;
    }
}
