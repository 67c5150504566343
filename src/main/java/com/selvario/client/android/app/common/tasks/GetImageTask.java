/*
 * Fetches an image by id through the Selvario client and posts the outcome on the default
 * EventBus. On success, the response body is wrapped in GetImageOkEvent, which decodes it into a
 * Bitmap and closes it. On failure, an ApiInvocationError carrying a localized message is posted
 * instead. The task has no determinate progress and cannot be cancelled.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class GetImageTask extends EventBusAPIInvocationTask<String, ResponseBody> {

    public GetImageTask(Context context, String taskId) {
        super(context, taskId);
    }

    public GetImageTask(Context context, String taskId, boolean autoStart) {
        super(context, taskId, autoStart);
    }

    @Override
    protected ResponseBody doInBackground(String... params) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        // The first parameter is the image id; it is captured by the anonymous request below.
        String imageId = params[0];

        return new RequestHelper<ResponseBody>(this) {
            @Override
            public Call doRequest() {
                return app.getClients().getSelvarioClient().getImage(imageId);
            }
        }.execute();
    }

    @Override
    protected void onFailure(Throwable t) {
        t.printStackTrace();
        // Subscribers get the localized message together with the original throwable.
        EventBus.getDefault().post(new ApiInvocationError(getContext().getString(R.string.task_get_image_error), t));
    }

    @Override
    protected void onSuccess(ResponseBody response) {
        // Decoding happens here, in the event's constructor, before the event is posted.
        GetImageOkEvent okEvent = new GetImageOkEvent(response);
        EventBus.getDefault().post(okEvent);
    }

    @Override
    public boolean hasDeterminedProgress() {
        return false;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    /**
     * image stays null when the response is null; BitmapFactory also returns null for data it
     * cannot decode.
     */
    public static class GetImageOkEvent {
        public Bitmap image;

        public GetImageOkEvent(ResponseBody imageResponse) {
            if (imageResponse != null) {
                this.image = BitmapFactory.decodeStream(imageResponse.byteStream());
                // The body is closed after decoding, so subscribers only get the Bitmap, never the
                // stream.
                imageResponse.close();
            }
        }
    }
}
