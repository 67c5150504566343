/*
 * Shrinks and JPEG-encodes an image and uploads it either as an execution image, tied to the
 * execution, case and workflow, or as the user's profile image, returning the server's string.
 * Both upload paths share processImage and report progress the same way. They report 0, then 25
 * before encoding, then upload callbacks mapped to 25–90, then 100. processImage decodes the
 * source twice: once for its size and once subsampled toward the requested bound.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.helpers.ProgressRequestBody;
import com.selvario.client.android.app.common.tasks.helpers.UploadProgressUpdateListener;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;
import com.selvario.client.android.app.common.utils.BitmapUtils;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SendImageSubTask extends SubTask implements UploadProgressUpdateListener {
    public SendImageSubTask(EventBusAPIInvocationTask parentTask){ super(parentTask); }
    public SendImageSubTask(EventBusAPIInvocationTask parentTask, int progressLow, int progressHigh){ super(parentTask, progressLow, progressHigh); }

    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    public String sendImage(TaskContext context, Uri imageUri) throws Exception {
        onProgressUpdate(0);
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        final String execID = context.getExecutionId();
        final String caseID = context.getCaseId();
        final String wfName = ModelUtilsKt.getTranslatedName(context.getWorkflow(), getContext());
        final String wfURI = context.getWorkflowId();
        onProgressUpdate(25);
        // Execution images are bounded by 1000×1000 for the subsampling step.
        final RequestBody requestFile = processImage(imageUri, 1000, 1000);
        final String sentImageURI = new RequestHelper<String>(getParent()){
            @Override public Call doRequest() {
                    return app.getClients().getSelvarioClient().saveExecutionImage(execID, caseID, wfURI, wfName, requestFile);
            }
        }.execute();
        onProgressUpdate(100);
        return sentImageURI;
    }

    public String sendProfileImage(Uri imageUri) throws Exception {
        onProgressUpdate(0);
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        onProgressUpdate(25);
        // Profile images use a smaller 500×500 bound and send no execution context.
        final RequestBody requestFile = processImage(imageUri, 500, 500);
        final String sentImageURI = new RequestHelper<String>(getParent()){
            @Override public Call doRequest() {
                return app.getClients().getSelvarioClient().saveProfileImage(requestFile);
            }
        }.execute();
        onProgressUpdate(100);
        return sentImageURI;
    }
    /**
     * A first decode with inJustDecodeBounds set fills opts with the source dimensions, from which
     * calculateInSampleSize picks the subsampling factor for maxW×maxH. A new Options object is
     * used for the real decode so the bounds-only flag is not carried into it.
     */
    private RequestBody processImage(Uri imageUri, int maxW, int maxH) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapUtils.decodeBitmap(getContext(), imageUri, opts);
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
// Calculate inSampleSize
        decodeOpts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, maxW, maxH);

// Decode bitmap with inSampleSize set
        Bitmap bmp = BitmapUtils.decodeBitmap(getContext(), imageUri, decodeOpts);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The image is encoded as JPEG at quality 50. The bitmap is recycled right after encoding
        // to free its pixels, so bmp must not be touched past this point. A null from decodeBitmap
        // would fail here with a NullPointerException.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        bmp.recycle();
        final byte[] imgBytes = baos.toByteArray();
        return new ProgressRequestBody(MEDIA_TYPE_JPEG, imgBytes, this);
    }
    @Override public void onUploadProgressUpdate(int percent) {
        // Uses the same 25–90 mapping as the audio upload. For example, 80 becomes 80*65/100 = 52,
        // plus 25 = 77.
        onProgressUpdate(percent * 65 / 100 + 25);
    }
}
