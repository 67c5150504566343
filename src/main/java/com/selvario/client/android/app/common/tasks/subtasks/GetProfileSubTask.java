/*
 * Fetches the full list of profile values from the db client in one request through a
 * RequestHelper bound to the parent task, returning it unfiltered; failures propagate.
 * GetGlobalResourcePropertyTask issues the same request and filters the result to one property.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import java.util.List;

import retrofit2.Call;

public class GetProfileSubTask extends SubTask {
    public GetProfileSubTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }
    public GetProfileSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    /**
     * The raw Call return type means the body is accepted as List<ProfileValue> without a
     * compile-time check.
     */
    public List<ProfileValue> getProfile() throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        return new RequestHelper<List<ProfileValue>>(getParent()) {
            @Override
            public Call doRequest() {
                return app.getClients().getDbClient().getProfile();
            }
        }.execute();
    }
}
