/*
 * Fetches one image URL with the given OkHttp client and writes the body into the target file,
 * reporting start, percentage progress and the result to an optional listener. The work runs in
 * secDoInBackground; any exception it throws is stored and returned as a null Uri. onPostExecute
 * then sends the listener either the file Uri or the stored error.
 */
package com.selvario.client.android.app.common.tasks;

import android.net.Uri;
import android.os.AsyncTask;

import com.selvario.client.android.app.common.exception.ResourceNotFoundException;
import com.selvario.client.android.app.common.integration.ImageDownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

/**
 * Async task to download images with progress controller.
 */
public class DownloadImageTask extends AsyncTask<String, Integer, Uri> {

    private ImageDownloadListener listener;
    private String imageUrl;
    private File targetFile;
    /**
     * Written on the background thread and read in onPostExecute; a non-null value selects the
     * error callback.
     */
    private Throwable error = null;
    private OkHttpClient httpClient;

    public DownloadImageTask(OkHttpClient httpClient, String imageUrl, File targetFile, ImageDownloadListener listener) {
        this.httpClient = httpClient;
        this.imageUrl = imageUrl;
        this.targetFile = targetFile;
        this.listener = listener;
    }

    @Override
    protected Uri doInBackground(String... strings) {
        try {
            // The varargs are passed on but not used; the URL comes from the constructor.
            return secDoInBackground(strings);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onImageDownloadStart(imageUrl);
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        if (listener != null) {
            if (error == null) {
                listener.onImageDownloadFinish(imageUrl, uri);
            } else {
                listener.onImageDownloadFinishError(imageUrl, error);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // Only the first value is forwarded, which is the percentage published by the download
            // loop.
            listener.onImageDownloadProgressUpdate(imageUrl, values[0]);
        }
    }

    private Uri secDoInBackground(String... strings) throws Exception {
        Request httpRequest = new Request.Builder().url(imageUrl).build();
        Response response = httpClient.newCall(httpRequest).execute();
        // Any status other than exactly 200, including other 2xx codes, is turned into
        // ResourceNotFoundException.
        if (response.code() != 200) {
            response.close();
            throw new ResourceNotFoundException();
        }
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length, which turns off intermediate
        // progress below.
        long fileLength = body.contentLength();
        boolean progressDone = false;
        byte data[] = new byte[512];

        BufferedInputStream input = new BufferedInputStream(body.byteStream());
        FileOutputStream output = null;
        long total = 0;
        int count = -1;
        try {
            output = new FileOutputStream(targetFile);
            // Copies in 512-byte chunks until read returns zero or -1.
            while ((count = input.read(data)) > 0) {
                total += count;
                output.write(data, 0, count);
                if (fileLength > 0) {
                    // For example, 256 of 1024 bytes gives 25, and 1023 of 1024 rounds to 100,
                    // which also sets progressDone.
                    int progress = Math.round(((float) total / fileLength) * 100.0f);
                    if (progress == 100) {
                        progressDone = true;
                    }
                    publishProgress(progress);
                }
            }
            output.flush();
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
        // Ensures the listener always sees 100 once, even when the length was unknown and no
        // progress was published.
        if (!progressDone) {
            publishProgress(100);
        }
        return Uri.fromFile(targetFile);
    }

}
