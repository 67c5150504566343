/*
 * Wraps one task state event and reports which kind it is through instanceof checks, so callers
 * can branch without casting. The finished checks test the raw base types, so they also match the
 * converted subclasses.
 */
package com.selvario.client.android.app.common.events.taskstate;

public class TaskStateChangeEventDecorator {
    private TaskStateChangeEvent event;

    public TaskStateChangeEventDecorator(TaskStateChangeEvent event) {
        this.event = event;
    }

    public String getTaskId() {
        return event.getTaskId();
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T extends TaskStateChangeEvent> T getEvent() {
        return (T)event;
    }

    public boolean isTaskStarted() {
        return event instanceof TaskStartedEvent;
    }

    public boolean isTaskCancelled() {
        return event instanceof TaskCancelledEvent;
    }

    public boolean isTaskProgressUpdate() {
        return event instanceof TaskProgressUpdateEvent;
    }

    public boolean isTaskFinishedOk() {
        return event instanceof RawTaskFinishedOkEvent;
    }

    public boolean isTaskFinishedError() {
        return event instanceof RawTaskFinishedErrorEvent;
    }

    public boolean isTaskFinished() {
        return isTaskFinishedOk() || isTaskFinishedError();
    }

    /**
     * Anything that is not one of the two converted finished subclasses counts as raw, including
     * started, cancelled and progress events.
     */
    public boolean isRaw() {
        return !isNotRaw();
    }

    public boolean isNotRaw() {
        return event instanceof TaskFinishedOkEvent || event instanceof TaskFinishedErrorEvent;
    }
}
