package com.selvario.client.android.app.common.events.taskstate;

/**
 * Event notifying of a successful task
 */
public class RawTaskFinishedOkEvent extends TaskStateChangeEvent {
    /**
     * Return/post-process result
     */
    private Object result;

    /**
     * Resource id for a custom drawable to use as task icon.
     * Default value = -1
     */
    private int icon = -1;

    /**
     * Number of milliseconds to keep the success icon.
     * Default value = -1
     */
    private int delayMillis = -1;

    /**
     * Builder/constructor
     *
     * @param taskId unique identifier of the task
     * @param result return/post-process result of the task
     */
    public RawTaskFinishedOkEvent(String taskId, Object result) {
        super(taskId);
        // A null result is accepted and returned as is by getResult.
        this.result = result;
    }

    /**
     * Get return/post-process result
     *
     * @return result or null
     */
    public Object getResult() {
        return result;
    }

    /**
     * Set return/post-process result
     *
     * @param result return/post-process result
     */
    public void setResult(Object result) {
        this.result = result;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Stays -1 unless set. TaskFinishedOkEvent.from copies it to the converted event.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    /**
     * Milliseconds, stays -1 unless set, and is carried over unchanged by
     * TaskFinishedOkEvent.from.
     */
    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }
}
