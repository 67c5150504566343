package com.selvario.client.android.app.common.events.taskstate;

/**
 * Base event for updating task state (started, updated, cancelled, ended successfully, error)
 */
public abstract class TaskStateChangeEvent {

    /**
     * Unique identifier of the task
     */
    private String taskId;

    /**
     * Task title. It may not be used.
     */
    private String title;

    /**
     * Task message. It may not be used.
     */
    private String message;

    /**
     * True if the task can be cancelled
     */
    private boolean isCancellable = false;

    /**
     * True if the task has progress information
     */
    private boolean hasDeterminedProgress = false;

    /**
     * Force hiding the communication state
     */
    private boolean forceHideCommState = false;

    /**
     * Creation time of the event, in milliseconds
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * Builder with default values. Non cancellable and no progress known.
     *
     * @param taskId unique identifier of the task
     */
    public TaskStateChangeEvent(String taskId) {
        // Fields a constructor does not set keep their defaults: null title and message, false for
        // all three flags, and the clock value at construction as timestamp.
        this.taskId = taskId;
    }

    /**
     * Builder with default values. Not cancellable and no progress known.
     *
     * @param taskId unique identifier of the task
     * @param title  human readable title of the task
     */
    public TaskStateChangeEvent(String taskId, String title) {
        this.taskId = taskId;
        this.title = title;
    }

    /**
     * Builder/constructor.
     *
     * @param taskId      unique identifier of the task
     * @param title       human readable title of the task
     * @param message     human readable message of the task progress/status
     * @param isCancellable if the task can be cancelled
     * @param hasDeterminedProgress if the progress of the task can be determined
     */
    public TaskStateChangeEvent(String taskId, String title, String message,
                                boolean isCancellable, boolean hasDeterminedProgress) {
        // Parameter order differs from the four-argument constructor only by the message inserted
        // after the title.
        this.taskId = taskId;
        this.title = title;
        this.message = message;
        this.isCancellable = isCancellable;
        this.hasDeterminedProgress = hasDeterminedProgress;
    }

    /**
     * Builder/constructor.
     *
     * @param taskId      unique identifier of the task
     * @param title       human readable title of the task
     * @param isCancellable If the task can be cancelled
     * @param hasDeterminedProgress If the progress of the task can be determined
     */
    public TaskStateChangeEvent(String taskId, String title,
                                boolean isCancellable, boolean hasDeterminedProgress) {
        // Message stays null with this constructor.
        this.taskId = taskId;
        this.title = title;
        this.isCancellable = isCancellable;
        this.hasDeterminedProgress = hasDeterminedProgress;
    }

    /**
     * No constructor checks the id, so this may return null.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isCancellable() {
        return isCancellable;
    }

    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public boolean hasDeterminedProgress() {
        return hasDeterminedProgress;
    }

    public void setHasDeterminedProgress(boolean hasDeterminedProgress) {
        this.hasDeterminedProgress = hasDeterminedProgress;
    }

    public boolean isForceHideCommState() {
        return forceHideCommState;
    }

    /**
     * Defaults to false and can be changed only through this setter; the finish-event converters
     * do not copy it.
     */
    public void setForceHideCommState(boolean forceHideCommState) {
        this.forceHideCommState = forceHideCommState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Used by the converters to carry the original creation time across. Without it a converted
     * event would carry its own construction time.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
