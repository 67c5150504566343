/*
 * Fetches the user record from the db client with a single request wrapped in a RequestHelper
 * bound to the parent task. The constructors accept either an EventBusAPIInvocationTask or another
 * SubTask as parent, optionally with a progressLow and progressHigh pair.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import es.bellalia.citius.hmb.model.User;

import retrofit2.Call;

public class GetUserInfoSubTask extends SubTask {
    public GetUserInfoSubTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }

    public GetUserInfoSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    public GetUserInfoSubTask(SubTask parent) {
        super(parent);
    }

    public GetUserInfoSubTask(SubTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    /**
     * Returns the user as the db client delivers it. Request failures propagate to the caller.
     */
    public User getUser() throws Exception {
        // The clients are resolved from the application before the anonymous request class is
        // built, so doRequest only captures this final local.
        final RESTAPIClients clients = SelvarioClientApplication.from(getContext()).getClients();
        return new RequestHelper<User>(getParent()) {
            @Override
            public Call<User> doRequest() {
                return clients.getDbClient().getUser();
            }
        }.execute();
    }
}
