/*
 * Simulates a task by sleeping about three seconds, in one-second steps, while reporting progress
 * values of 0, 30 and 60 and then 100, and then returns "OK". On success it posts a finished-OK
 * event carrying a fixed icon and message. Cancellation is checked after each sleep and returns
 * null early.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

import org.greenrobot.eventbus.EventBus;

public class DummyProgressTask extends EventBusAPIInvocationTask<String, String> {

    public DummyProgressTask(Context context, String taskId) {
        super(context, taskId);
    }

    public DummyProgressTask(Context context, String taskId, boolean autostart) {
        super(context, taskId, autostart);
    }

    @Override
    protected void onSuccess(String result) {
        RawTaskFinishedOkEvent event = new RawTaskFinishedOkEvent(getId(), result);
        event.setIcon(R.mipmap.commstate_sent);
        // Fixed status text shown with the sent icon; it is not localized.
        event.setMessage("Enviado");
        EventBus.getDefault().post(event);
    }

    @Override
    protected String doInBackground(String... params) throws Exception {
        for (int i = 0; i < 3; i++) {
            // i*10*3 gives 0, 30 and 60 for i = 0, 1, 2.
            onProgressUpdate(i * 10 * 3);
            Thread.sleep(1000);
            // Checked after each sleep, so a cancel takes effect within about one second.
            if (isCancelled()) {
                return null;
            }
        }
        onProgressUpdate(100);
        return "OK";
    }

    @Override
    public String getTaskMessage() {
        return "Haciendo cosas...";
    }

    @Override
    public boolean hasDeterminedProgress() {
        return false;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }
}
