/*
 * Base class for tasks that report their lifecycle to the application's loading state reducer
 * under a fixed task id. The start is reported on the UI thread before the background work, and
 * the finish is reported after a normal result or after cancellation. Subclasses supply only
 * doInBackground and can reach the context through getContext.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvario.client.android.app.common.SelvarioClientApplication;

@Deprecated
public abstract class APIInvocationTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private Context context;
    private String taskId;

    public APIInvocationTask(Context context, String taskId) {
        this.context = context;
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs before doInBackground, so the reducer marks the id as started before any work
        // begins.
        SelvarioClientApplication.from(this.context)
                .getLoadingStateReducer()
                .startTask(this.taskId);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        SelvarioClientApplication.from(this.context)
                .getLoadingStateReducer()
                .finishTask(this.taskId);
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        // Cancellation also ends the task in the reducer; without this, a cancelled id would stay
        // in the started state.
        SelvarioClientApplication.from(this.context)
                .getLoadingStateReducer()
                .finishTask(this.taskId);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        SelvarioClientApplication.from(this.context)
                .getLoadingStateReducer()
                .finishTask(this.taskId);
    }
}
