/*
 * Uploads a recorded audio file and then submits it as the result of a task, ending in an ok or
 * bad state. SendAudioSubTask uploads the URI and returns an ID, which is wrapped in an
 * AudioReference and sent through SendTaskResultSubTask under the "audio" key. The String
 * parameters are never read; the task context and URI come from the constructor.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;
import android.net.Uri;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.model.TrueFalseStateTask;
import com.selvario.client.android.app.common.tasks.subtasks.SendAudioSubTask;
import com.selvario.client.android.app.common.tasks.subtasks.SendTaskResultSubTask;

import es.bellalia.citius.hmb.model.AudioReference;

public class SendAudioTask extends TrueFalseStateTask<String, Boolean> {

    /**
     * Identifies the task the result is sent for; it is passed unchanged to both subtasks.
     */
    private TaskContext taskContext;
    private Uri audio;

    public SendAudioTask(Context context, String taskId, TaskContext taskContext, Uri audio) {
        super(context, taskId);
        this.taskContext = taskContext;
        this.audio = audio;
    }

    public SendAudioTask(Context context, String taskId, boolean requiresLogin, TaskContext taskContext, Uri audioUri) {
        super(context, taskId, requiresLogin);
        this.taskContext = taskContext;
        this.audio = audioUri;
    }

    @Override
    public String getTaskMessage() {
        return getContext().getString(R.string.task_recordandsend_task_title);
    }

    @Override
    protected Boolean doInBackground(String... params) throws Exception {

        // The upload must finish first because the result submission needs the ID it returns.
        SendAudioSubTask sendAudioSubTask = new SendAudioSubTask(this, 0, 75);
        String audioId = sendAudioSubTask.sendAudio(taskContext, audio);

        AudioReference audioReference = new AudioReference();
        audioReference.setReferenceId(audioId);

        SendTaskResultSubTask sendTaskResultSubTask = new SendTaskResultSubTask(this, 75, 100);
        Boolean result = sendTaskResultSubTask.sendResult(taskContext, "audio", audioReference);

        // Both a null and a false result set the bad state, and the possibly null value is still
        // returned as the task result.
        if (result != null && result) {
            setState(getOkState());
        } else {
            setState(getBadState());
        }

        return result;
    }

    @Override
    protected RawTaskFinishedErrorEvent customizeRawTaskFinishedErrorEvent(RawTaskFinishedErrorEvent errorEvent) {
        Throwable t = errorEvent.getError();
        if (t != null) {
            t.printStackTrace();
        }
        errorEvent.setErrorMessage(getContext().getString(R.string.task_recordandsend_task_error));
        return errorEvent;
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
