/*
 * Piece of a task's background work that reaches progress reporting, Context and the cancel flag
 * through either a parent task or a parent sub-task, so sub-tasks can nest. With a range, its own
 * 0–100 progress is scaled into the range [low, high] of its parent.
 */
package com.selvario.client.android.app.common.tasks.model;

import android.content.Context;

public class SubTask {
    private EventBusAPIInvocationTask parent;
    private SubTask parentSubTask;

    /**
     * The default of -1 means no range, and then progress updates are dropped.
     */
    private int progressLow = -1;
    private int progressHigh = -1;

    public SubTask(EventBusAPIInvocationTask parent) {
        this.parent = parent;
    }

    public SubTask(SubTask parentSubTask) {
        this.parentSubTask = parentSubTask;
    }

    public SubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        this.parent = parent;
        this.progressLow = progressLow;
        this.progressHigh = progressHigh;
    }

    public SubTask(SubTask parentSubTask, int progressLow, int progressHigh) {
        this.parentSubTask = parentSubTask;
        this.progressLow = progressLow;
        this.progressHigh = progressHigh;
    }

    protected void onProgressUpdate(int progress) {
        if (progressLow >= 0 && progressHigh >= 0) {
            // With range 20–60 inside a parent sub-task of range 0–90, progress 50 becomes 40 for
            // the parent and then 36 for the task.
            int distance = Math.round((float)progress * (float)(progressHigh - progressLow) / 100f);
            if (parent != null)
                parent.onProgressUpdate(progressLow + distance);
            else
                parentSubTask.onProgressUpdate(progressLow + distance);
        }
    }

    protected Context getContext() {
        if (parent != null)
            return parent.getContext();
        else
            return parentSubTask.getContext();
    }

    /**
     * Long-running work can poll this, which is the only way a cancel stops the work early.
     */
    protected boolean isCancelled() {
        if (parent != null)
            return parent.isCancelled();
        else
            return parentSubTask.isCancelled();
    }

    /**
     * Walks up the chain of parent sub-tasks to the root task.
     */
    public EventBusAPIInvocationTask getParent() {
        if (parent != null)
            return parent;
        else
            return parentSubTask.getParent();
    }
}
