/*
 * Abstract base that only forwards both constructors to EventBusAPIInvocationTask and adds no
 * behaviour, so subclasses still supply doInBackground themselves.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

public abstract class TaskFromSubtask<Params, Result> extends EventBusAPIInvocationTask<Params, Result> {
    public TaskFromSubtask(Context context, String taskId) {
        super(context, taskId);
    }

    public TaskFromSubtask(Context context, String taskId, boolean notifyGlobalLoadingState) {
        super(context, taskId, notifyGlobalLoadingState);
    }
}
