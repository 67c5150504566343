/*
 * Reads the values of a case-local property from the execution client, either for a given task or
 * on the case's root path. Both methods follow the same pattern, with the request running through
 * a RequestHelper bound to the parent task. A missing resource, or a 400 response whose error text
 * contains "property does not exist" in any letter case, becomes an empty list, and other failures
 * are rethrown. The values are typed as Sort and handed back as the caller's chosen subtype
 * without any check.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.exception.APIInvocationException;
import com.selvario.client.android.app.common.exception.ResourceNotFoundException;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetLocalCasePropertyValueSubTask extends SubTask {
    public GetLocalCasePropertyValueSubTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }

    public GetLocalCasePropertyValueSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    /**
     * The raw List cast skips the element check. If the caller picks a T that does not match the
     * actual elements, the ClassCastException appears only where the caller reads an element. The
     * empty fallbacks are new mutable ArrayLists.
     */
    public <T extends Sort> List<T> getLocalCasePropertyValues(final String executionId, final String caseId, final String taskId, final String propertyName) throws Exception {
        final RESTAPIClients clients = SelvarioClientApplication.from(getContext()).getClients();
        try {
            return (List) new RequestHelper<List<Sort>>(getParent()) {
                @Override
                public Call<List<Sort>> doRequest() {
                    return clients.getExecClient().getLocalCasePropertyValues(executionId, caseId, taskId, propertyName);
                }
            }.execute();
        } catch (ResourceNotFoundException e) {
            return new ArrayList<T>();
        } catch (APIInvocationException e) {
            // A null error body skips the text match, and the exception is rethrown.
            if (e.getHttpCode() == 400 && e.getErrorResponse() != null && e.getErrorResponse().toLowerCase().contains("property does not exist")) {
                return new ArrayList<T>();
            }
            throw e;
        }
    }

    /**
     * Works like getLocalCasePropertyValues but takes no task id and queries the case's root path.
     * The same empty-list fallbacks and unchecked cast apply.
     */
    public <T extends Sort> List<T> getLocalCasePropertyValuesOnRootPath(final String executionId, final String caseId, final String propertyName) throws Exception {
        final RESTAPIClients clients = SelvarioClientApplication.from(getContext()).getClients();
        try {
            return (List) new RequestHelper<List<Sort>>(getParent()) {
                @Override
                public Call<List<Sort>> doRequest() {
                    return clients.getExecClient().getLocalCasePropertyValuesOnRootPath(executionId, caseId, propertyName);
                }
            }.execute();
        } catch (ResourceNotFoundException e) {
            return new ArrayList<T>();
        } catch (APIInvocationException e) {
            if (e.getHttpCode() == 400 && e.getErrorResponse() != null && e.getErrorResponse().toLowerCase().contains("property does not exist")) {
                return new ArrayList<T>();
            }
            throw e;
        }
    }
}
