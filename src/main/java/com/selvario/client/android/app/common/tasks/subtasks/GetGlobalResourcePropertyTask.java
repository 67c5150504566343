/*
 * Looks up one named property in the profile list that the db client's getProfile returns. The
 * whole profile is fetched through a RequestHelper bound to the parent task and scanned for the
 * first value whose propertyName matches exactly. The result is null in three cases: a missing
 * resource, a 400 response whose error text contains "property does not exist" in any letter case,
 * or no match. Other request failures propagate.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.exception.APIInvocationException;
import com.selvario.client.android.app.common.exception.ResourceNotFoundException;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import java.util.List;

import retrofit2.Call;

public class GetGlobalResourcePropertyTask extends SubTask {
    public GetGlobalResourcePropertyTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }

    public GetGlobalResourcePropertyTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    public GetGlobalResourcePropertyTask(SubTask parent) {
        super(parent);
    }

    public GetGlobalResourcePropertyTask(SubTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    /**
     * propertyName must be non-null whenever the profile has entries, since equals is called on
     * it. Duplicate names resolve to the first one in list order.
     */
    public ProfileValue getGlobalUserProperty(String propertyName) throws Exception {
        final RESTAPIClients clients = SelvarioClientApplication.from(getContext()).getClients();
        try {
            List<ProfileValue> profile = new RequestHelper<List<ProfileValue>>(getParent()) {
                @Override
                public Call<List<ProfileValue>> doRequest() {
                    return clients.getDbClient().getProfile();
                }
            }.execute();
            for (ProfileValue value : profile) {
                if (propertyName.equals(value.propertyName)) {
                    return value;
                }
            }
        } catch (ResourceNotFoundException e) {
            return null;
        } catch (APIInvocationException e) {
            // The 400 check needs a non-null error body before lowercasing it. Any other code or
            // text is rethrown as is.
            if (e.getHttpCode() == 400 && e.getErrorResponse() != null && e.getErrorResponse().toLowerCase().contains("property does not exist")) {
                return null;
            }
            throw e;
        }
        return null;
    }
}
