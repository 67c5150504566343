/*
 * Reads a local audio file fully into memory and uploads it with the execution, case and workflow
 * ids and the workflow's translated name, returning the string the server answers. Progress is
 * reported as 0 and then 25 before the file is read. While the body is written, upload callbacks
 * arrive through onUploadProgressUpdate and are mapped into the 25–90 band. Progress is set to 100
 * once execute returns.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import android.net.Uri;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.helpers.ProgressRequestBody;
import com.selvario.client.android.app.common.tasks.helpers.UploadProgressUpdateListener;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;

public class SendAudioSubTask extends SubTask implements UploadProgressUpdateListener {
    public SendAudioSubTask(EventBusAPIInvocationTask parentTask){ super(parentTask); }
    public SendAudioSubTask(EventBusAPIInvocationTask parentTask, int progressLow, int progressHigh){ super(parentTask, progressLow, progressHigh); }

    private static final MediaType MEDIA_TYPE_MP4 = MediaType.parse("audio/m4a");
    /**
     * The ids and name are copied into final locals because the anonymous RequestHelper reads them
     * later, inside doRequest.
     */
    public String sendAudio(TaskContext context, Uri audioUri) throws Exception {
        onProgressUpdate(0);
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        final String execID = context.getExecutionId();
        final String caseID = context.getCaseId();
        final String wfName = ModelUtilsKt.getTranslatedName(context.getWorkflow(), getContext());
        final String wfURI = context.getWorkflowId();
        onProgressUpdate(25);
        // The file is read before any request is built, so an IOException here propagates and no
        // upload is attempted.
        final RequestBody requestFile = processAudio(audioUri);
        final String sentAudioURI = new RequestHelper<String>(getParent()){
            @Override public Call doRequest() {
                return app.getClients().getSelvarioClient().saveExecutionAudio(execID, caseID, wfURI, wfName, requestFile);
            }
        }.execute();
        onProgressUpdate(100);
        return sentAudioURI;
    }
    private RequestBody processAudio(Uri audioUri) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The URI's path component is opened as a plain file, so the URI must point at a file on
        // disk. try-with-resources closes the stream even if the copy fails.
        try (FileInputStream input = new FileInputStream(new File(audioUri.getPath()))) {
            IOUtils.copy(input, baos);
        }
        // The whole file is held as a byte array and given to ProgressRequestBody with this as the
        // listener, which links upload progress back to the task.
        return new ProgressRequestBody(MEDIA_TYPE_MP4, baos.toByteArray(), this);
    }
    @Override public void onUploadProgressUpdate(int percent) {
        // Scales upload percent into 25–90 with integer arithmetic: 0 gives 25, 50 gives 50*65/100
        // = 32, plus 25 = 57, and 100 gives 90. The final 100 comes from sendAudio.
        onProgressUpdate(percent * 65 / 100 + 25);
    }
}
