/*
 * Uploads one image, given as a Uri, as the user's profile image in the background, with progress
 * reported across the full 0–100 range. A non-empty string returned by the upload counts as
 * success. The task can be cancelled and shows determined progress, and its finished events carry
 * fixed icon and message resources.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;
import android.net.Uri;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.subtasks.SendImageSubTask;

public class SendUserImageTask extends EventBusAPIInvocationTask<Uri, Boolean> {
    public SendUserImageTask(Context context, String taskId) {
        super(context, taskId);
    }

    public SendUserImageTask(Context context, String taskId, boolean notifyGlobalLoadingState) {
        super(context, taskId, notifyGlobalLoadingState);
    }

    @Override
    protected Boolean doInBackground(Uri... params) throws Exception {
        // Only the first Uri is used; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException, which the base class turns into an error event.
        String executionResult = new SendImageSubTask(this, 0, 100).sendProfileImage(params[0]);
        // A null or empty response yields false, yet it is still delivered as an ok event with the
        // sent icon and message, because no exception was thrown.
        return executionResult != null && executionResult.length() > 0;
    }

    @Override
    protected RawTaskFinishedOkEvent customizeRawTaskFinishedOkEvent(RawTaskFinishedOkEvent event) {
        event.setIcon(R.mipmap.commstate_sent);
        event.setMessage(getContext().getString(R.string.task_send_result_ok));
        return event;
    }

    @Override
    protected RawTaskFinishedErrorEvent customizeRawTaskFinishedErrorEvent(RawTaskFinishedErrorEvent event) {
        // The stack trace is printed when an error is present, and the message shown is the same
        // image error text whatever the cause.
        if (event.getError() != null)
            event.getError().printStackTrace();

        event.setErrorMessage(getContext().getString(R.string.task_send_image_error));
        return event;
    }

    @Override
    public boolean hasDeterminedProgress() {
        return true;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }
}
