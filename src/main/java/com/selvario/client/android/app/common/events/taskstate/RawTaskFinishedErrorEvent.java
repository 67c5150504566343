package com.selvario.client.android.app.common.events.taskstate;

/**
 * Event notifying of a failed task
 */
public class RawTaskFinishedErrorEvent extends TaskStateChangeEvent {
    /**
     * Error of the task. It may be null when only a message is known.
     */
    private Throwable error;

    /**
     * Custom error message to show to the user. It may be null.
     */
    private String errorMessage;

    /**
     * Builder/constructor
     *
     * @param taskId unique identifier of the task
     * @param error  error of the task
     */
    public RawTaskFinishedErrorEvent(String taskId, Throwable error) {
        super(taskId);
        this.error = error;
    }

    /**
     * Builder/constructor
     *
     * @param taskId       unique identifier of the task
     * @param errorMessage custom error message to show to the user
     */
    public RawTaskFinishedErrorEvent(String taskId, String errorMessage) {
        super(taskId);
        this.errorMessage = errorMessage;
    }

    public Throwable getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
