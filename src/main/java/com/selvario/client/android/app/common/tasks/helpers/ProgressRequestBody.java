/*
 * OkHttp request body that writes an in-memory byte array in chunks of 4096 bytes and, after each
 * chunk, reports the cumulative percentage written to an optional UploadProgressUpdateListener.
 */
package com.selvario.client.android.app.common.tasks.helpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    /**
     * For 10000 bytes the chunks are 4096, 4096 and 1808, and the reported progress is 41, 82 and
     * 100.
     */
    private static final int CHUNK_SIZE = 4096;
    private MediaType contentType;
    private byte[] byteArray;
    private UploadProgressUpdateListener listener = null;

    public ProgressRequestBody(MediaType contentType, byte[] byteArray) {
        this.contentType = contentType;
        this.byteArray = byteArray;
    }

    public ProgressRequestBody(MediaType contentType, byte[] byteArray, UploadProgressUpdateListener listener) {
        this.contentType = contentType;
        this.byteArray = byteArray;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // An empty array makes the first read return -1, so nothing is written and the listener is
        // never called, and the division below never runs with a zero size.
        long fileSize = byteArray.length;
        byte[] buffer = new byte[CHUNK_SIZE];
        ByteArrayInputStream in = new ByteArrayInputStream(byteArray);

        long uploaded = 0;
        int read = 0;
        while((read = in.read(buffer)) != -1) {
            sink.write(buffer, 0, read);
            uploaded += read;
            if (listener != null) {
                // The fraction is rounded to the nearest whole percent, so the last chunk always
                // reports 100.
                listener.onUploadProgressUpdate((int) (Math.round((double) uploaded / (double) fileSize * 100.0d)));
            }
        }
    }
}
