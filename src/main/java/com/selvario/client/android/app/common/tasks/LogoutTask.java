/*
 * Posts a LogoutEvent to the default EventBus from the background step and returns null, with no
 * network call and no state cleared here.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

import org.greenrobot.eventbus.EventBus;

public class LogoutTask extends EventBusAPIInvocationTask<Object, Object> {

    /**
     * Marker event with no fields; subscribers react to its type alone.
     */
    public static class LogoutEvent {
    }

    public LogoutTask(Context context, String taskId) {
        super(context, taskId);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
        return null;
    }

}
