/*
 * Sends a value for one named property of the task held in a TaskContext, then asks for that
 * task's remote state and picks the ok or the bad result state depending on whether the state is
 * "finished". The send step reports progress across 0–90 of this task, and the state check runs
 * only when the send returned true. The title and error text can be replaced through the setters
 * before execution; otherwise string resources are used. The outcome event is posted no sooner
 * than one second after the background work starts.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.model.TrueFalseStateTask;
import com.selvario.client.android.app.common.tasks.subtasks.GetTaskStateSubTask;
import com.selvario.client.android.app.common.tasks.subtasks.SendTaskResultSubTask;

import es.bellalia.citius.hmb.model.Sort;

public class SendLocalCasePropertyResultTask extends TrueFalseStateTask<Object, Boolean> {

    private TaskContext taskContext;
    private String expectedProperty;

    private Sort value;

    /**
     * Null means the default resource string is used, for the task message and the error message
     * respectively.
     */
    private String taskTitle = null;
    private String taskErrorMessage = null;

    public SendLocalCasePropertyResultTask(Context context, String taskId, TaskContext taskContext, String expectedProperty, Sort value) {
        super(context, taskId);
        this.taskContext = taskContext;
        this.expectedProperty = expectedProperty;
        this.value = value;
        // The base class sleeps until 1000 ms have passed since doInBackground began before
        // posting success or failure; work that took 300 ms waits another 700 ms.
        setMinExecutionTime(1000);
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setTaskErrorMessage(String taskErrorMessage) {
        this.taskErrorMessage = taskErrorMessage;
    }

    @Override
    public boolean hasDeterminedProgress() {
        return false;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public String getTaskMessage() {
        // Read by the base class when it builds the started event and again in each filled event,
        // so setting the title after execute changes later events only.
        return taskTitle != null? taskTitle : getContext().getString(R.string.task_send_result_text);
    }

    @Override
    protected RawTaskFinishedErrorEvent customizeRawTaskFinishedErrorEvent(RawTaskFinishedErrorEvent event) {
        if (taskErrorMessage != null)
            event.setErrorMessage(taskErrorMessage);
        else
            event.setErrorMessage(getContext().getString(R.string.task_send_result_error));
        return event;
    }

    @Override
    protected Boolean doInBackground(Object... params) throws Exception {
        // The sub-task scales its own 0–100 progress into 0–90 of this task, so a half-done send
        // shows as 45.
        Boolean executionResult = new SendTaskResultSubTask(this, 0, 90).sendResult(taskContext, expectedProperty, value);

        // A null or false send result returns false without setting any state, so StateTask leaves
        // the ok event's message and icon as they are.
        if (executionResult != null && executionResult) {
            String remoteTaskState = new GetTaskStateSubTask(this).getTaskState(taskContext, taskContext.getTaskId());

            // Only the exact string "finished" counts; any other value, including null, selects
            // the bad state. Returning false is still a normal result, so the base class posts an
            // ok event carrying the bad state's message and icon.
            if ("finished".equals(remoteTaskState)) {
                setState(getOkState());
                return true;
            } else {
                setState(getBadState());
                return false;
            }
        } else
            return false;
    }
}
