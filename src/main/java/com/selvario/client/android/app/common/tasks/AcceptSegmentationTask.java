/*
 * Accepts the segmentation for a workflow id through the exec client and, if the server confirms
 * it, reloads the game list in the same background thread. Any missing or false confirmation
 * becomes an exception, so no list is loaded in that case.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.GameListItem;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

import java.util.List;

import retrofit2.Call;

public class AcceptSegmentationTask extends EventBusAPIInvocationTask<String, List<GameListItem>> {

    public AcceptSegmentationTask(Context context, String taskId) {
        super(context, taskId);
    }

    public AcceptSegmentationTask(Context context, String taskId, boolean autoStart) {
        super(context, taskId, autoStart);
    }

    @Override
    protected List<GameListItem> doInBackground(String... params) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        // The first parameter is the workflow id; calling with no parameters throws
        // ArrayIndexOutOfBoundsException.
        String workflowId = params[0];

        Boolean result = new RequestHelper<Boolean>(this) {
            @Override
            public Call doRequest() {
                return app.getClients().getExecClient().acceptSegmentationByWorkflow(workflowId);
            }
        }.execute();

        // A null or false reply both count as failure.
        if (result == null || !result.booleanValue()) {
            throw new Exception("Accept segmentation failed");
        }

        // Runs the list load synchronously, on this thread and under this task's id, by calling
        // doInBackground directly instead of starting another task. It requests task states but no
        // case re-evaluation, and passes 0 and 50 as the two integer parameters.
        return new GetGameListTask(getContext(), getId(), true, false).doInBackground(0, 50);

    }

}
