/*
 * Fetches one page of case task lists from the DB client on a background thread and reports the
 * outcome on the default EventBus: a TasksOkEvent with the page's items, or an ApiInvocationError
 * with a localized message and the cause. The caller passes page number and page size as the first
 * two Integer parameters.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class GetTaskListTask extends EventBusAPIInvocationTask<Integer, List<CaseTaskListWithDescriptor>> {


    public GetTaskListTask(Context context, String taskId) {
        super(context, taskId);
    }

    public GetTaskListTask(Context context, String taskId, boolean requiresLogin) {
        super(context, taskId, requiresLogin);
    }

    @Override
    protected List<CaseTaskListWithDescriptor> doInBackground(Integer... params) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());

        // At least two parameters are required, page first; fewer throw
        // ArrayIndexOutOfBoundsException and a null Integer fails on unboxing.
        final int page = params[0];
        final int pageSize = params[1];

        PaginatedResult<CaseTaskListWithDescriptor> result = new RequestHelper<PaginatedResult<CaseTaskListWithDescriptor>>(this) {
            @Override
            public Call doRequest() {
                return app.getClients().getDbClient().getTaskList(page, pageSize);
            }
        }.execute();

        // Only the items are returned; the rest of the PaginatedResult is dropped here.
        return result.result;
    }

    @Override
    protected void onSuccess(List<CaseTaskListWithDescriptor> result) {
        EventBus.getDefault().post(new TasksOkEvent(result));
    }

    @Override
    protected void onFailure(Throwable error) {
        error.printStackTrace();
        // Prints the stack trace, then posts the error with the text of
        // R.string.act_gamelist_get_error, whatever the cause.
        EventBus.getDefault().post(new EventBusAPIInvocationTask.ApiInvocationError(getContext().getString(R.string.act_gamelist_get_error), error));
    }

    /**
     * Subscribers read the list from the public tasks field.
     */
    public static class TasksOkEvent {
        public List<CaseTaskListWithDescriptor> tasks;

        public TasksOkEvent(List<CaseTaskListWithDescriptor> tasks) {
            this.tasks = tasks;
        }
    }
}
