/*
 * Adds a result state that a subclass sets during doInBackground. When the task succeeds, that
 * state supplies the ok event's message, icon and delay, and its onFinish is posted to a Handler.
 * With no state set, the ok event passes through unchanged.
 */
package com.selvario.client.android.app.common.tasks.model;

import android.content.Context;
import android.os.Handler;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;

public abstract class StateTask<Params, Result> extends EventBusAPIInvocationTask<Params, Result> {

    private TaskResultState state;

    public StateTask(Context context, String taskId) {
        super(context, taskId);
    }

    public StateTask(Context context, String taskId, boolean notifyGlobalLoadingState) {
        super(context, taskId, notifyGlobalLoadingState);
    }

    public TaskResultState getState() {
        return state;
    }

    protected void setState(TaskResultState state) {
        this.state = state;
    }

    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs the task,
     * so the task has to be created on a thread with a Looper, and onFinish runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected RawTaskFinishedOkEvent customizeRawTaskFinishedOkEvent(RawTaskFinishedOkEvent event) {
        if (state != null) {
            // A null message falls back to the generic ok string.
            if (state.getMessage() != null)
                event.setMessage(state.getMessage());
            else
                event.setMessage(getContext().getString(R.string.task_send_result_ok));

            // Zero or negative icon and delay values leave the event's own defaults in place.
            if (state.getIconResource() > 0)
                event.setIcon(state.getIconResource());
            if (state.getDelayMillis() > 0)
                event.setDelayMillis(state.getDelayMillis());

            // This hook runs on the worker thread, so posting moves onFinish, and any sound or
            // callback in it, onto the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    state.onFinish();
                }
            });
        }
        return event;
    }
}
