package com.selvario.client.android.app.common.events.taskstate;

/**
 * Event notifying of a new task
 */
public class TaskStartedEvent extends TaskStateChangeEvent {
    /**
     * Builder/constructor. Non-cancellable and progress is not determined.
     *
     * @param taskId unique identifier of the task
     */
    public TaskStartedEvent(String taskId) {
        // Title and message stay null; the cancellable and progress flags stay false.
        super(taskId);
    }

    /**
     * Builder/constructor. Non-cancellable and progress is not determined.
     *
     * @param taskId unique identifier of the task
     * @param title  task title
     */
    public TaskStartedEvent(String taskId, String title) {
        // Same defaults as the id-only constructor, plus a title; message stays null.
        super(taskId, title);
    }

    /**
     * Builder/constructor.
     *
     * @param taskId      unique identifier of the task
     * @param title       task title
     * @param isCancellable true for cancellable tasks
     * @param hasDeterminedProgress true for tasks with percentual progress
     */
    public TaskStartedEvent(String taskId, String title, boolean isCancellable,
                            boolean hasDeterminedProgress) {
        // Message stays null here; use the five-argument constructor to set one.
        super(taskId, title, isCancellable, hasDeterminedProgress);
    }

    /**
     * Builder/constructor.
     *
     * @param taskId      unique identifier of the task
     * @param title       task title
     * @param message      task message
     * @param isCancellable true for cancellable tasks
     * @param hasDeterminedProgress true for tasks with percentual progress
     */
    public TaskStartedEvent(String taskId, String title, String message, boolean isCancellable,
                            boolean hasDeterminedProgress) {
        // Message comes third, between title and the two flags.
        super(taskId, title, message, isCancellable, hasDeterminedProgress);
    }
}
