package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import es.bellalia.citius.hmb.model.User;

import retrofit2.Call;

public class GetUserInfoSubTask extends SubTask {
    public GetUserInfoSubTask(EventBusAPIInvocationTask context) {
        super(context);
    }

    public GetUserInfoSubTask(EventBusAPIInvocationTask context, int first, int windowSize) {
        super(context, first, windowSize);
    }

    public GetUserInfoSubTask(SubTask context) {
        super(context);
    }

    public GetUserInfoSubTask(SubTask context, int first, int windowSize) {
        super(context, first, windowSize);
    }

    /**
     * Returns the user as the db client delivers it. Request failures propagate to the caller, and
     * the constructor's first and windowSize do not affect this request.
     */
    public User getUser() throws Exception {
        final RESTAPIClients clients = SelvarioClientApplication.from(getContext()).getClients();
        return new RequestHelper<User>(getParent()) {
            @Override
            public Call<User> doRequest() {
                return clients.getDbClient().getUser();
            }
        }.execute();
    }
}
