/*
 * Marks the task in a TaskContext as skipped by sending the boolean value true under the property
 * "skip", then hands the task and its context to the app's TaskSkipBehaviourModule when one is
 * registered. The result is true only when the send itself returned true.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.module.TaskSkipBehaviourModule;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.subtasks.SendTaskResultSubTask;

import es.bellalia.citius.hmb.model.BooleanType;

public class SkipTask extends EventBusAPIInvocationTask<Object, Boolean> {
    private TaskContext data;

    public SkipTask(Context context, String taskId, TaskContext data) {
        super(context, taskId);
        this.data = data;
    }

    public SkipTask(Context context, String taskId, boolean notifyGlobalLoadingState, TaskContext data) {
        super(context, taskId, notifyGlobalLoadingState);
        this.data = data;
    }

    @Override
    protected Boolean doInBackground(Object... params) throws Exception {
        boolean executionResult = false;

        BooleanType skipValue = new BooleanType();
        skipValue.setBooleanValue(true);
        Boolean toExecutionResult = new SendTaskResultSubTask(this, 0, 100)
                .sendResult(data, "skip", skipValue);
        // A null result from the sub-task counts as false.
        executionResult = toExecutionResult != null && toExecutionResult.booleanValue();

        // The module is notified even when the send returned false, but not when sendResult
        // throws, because the exception leaves doInBackground before this point.
        TaskSkipBehaviourModule module = SelvarioClientApplication.from(getContext()).getModule(TaskSkipBehaviourModule.class);
        if (module != null)
            module.onSkip(data.getTask(), data);

        return executionResult;
    }
}
