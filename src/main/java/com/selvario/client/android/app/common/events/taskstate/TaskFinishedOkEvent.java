package com.selvario.client.android.app.common.events.taskstate;

/**
 * Event notifying of a successful task
 */
public class TaskFinishedOkEvent extends RawTaskFinishedOkEvent {
    /**
     * Builder/constructor
     *
     * @param taskId unique identifier of the task
     * @param result return/post-process result of the task
     */
    public TaskFinishedOkEvent(String taskId, Object result) {
        super(taskId, result);
    }

    /**
     * Copies result, icon, message, title, timestamp and delay. Keeping the timestamp means the
     * new event reports when the raw one was created.
     */
    public static TaskFinishedOkEvent from(RawTaskFinishedOkEvent event) {
        TaskFinishedOkEvent newEvent = new TaskFinishedOkEvent(event.getTaskId(), event.getResult());
        newEvent.setIcon(event.getIcon());
        newEvent.setMessage(event.getMessage());
        newEvent.setTitle(event.getTitle());
        newEvent.setTimestamp(event.getTimestamp());
        newEvent.setDelayMillis(event.getDelayMillis());
        return newEvent;
    }
}
