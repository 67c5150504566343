/*
 * Callback that receives upload progress as a whole percentage from 0 to 100, as computed by
 * ProgressRequestBody.
 */
package com.selvario.client.android.app.common.tasks.helpers;

public interface UploadProgressUpdateListener {
    void onUploadProgressUpdate(int progress);
}
