/*
 * Carries the id of a task to cancel, which cannot be changed after construction.
 */
package com.selvario.client.android.app.common.events;

public class CancelTaskRequestEvent {
    private String taskId;

    public CancelTaskRequestEvent(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
