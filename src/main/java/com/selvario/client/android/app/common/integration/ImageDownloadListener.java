/*
 * Callbacks that follow one image download by its URL: the start, progress updates, then either
 * the local Uri on success or the error.
 */
package com.selvario.client.android.app.common.integration;

import android.net.Uri;

public interface ImageDownloadListener {
    public void onImageDownloadStart(String url);
    public void onImageDownloadProgressUpdate(String url, int progress);
    public void onImageDownloadFinish(String url, Uri imageUri);
    public void onImageDownloadFinishError(String url, Throwable e);

}
