/*
 * Writes a task's result value to the server as a local case property, first checking that the
 * server still lists that property as pending for the task. The flow is: fetch the pending
 * properties (progress 33), set the value (66), then return true (100). Both a missing expected
 * property and a false reply from the set call are sent to Sentry as a warning tagged
 * execwarn=inconsistentstate and then thrown. Callers therefore get true or an exception, never
 * false.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.sentry.SentryAdapter;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;
import com.joshdholtz.sentry.Sentry;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Sort;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class SendTaskResultSubTask extends SubTask {
    public SendTaskResultSubTask(EventBusAPIInvocationTask insideTask) { super(insideTask); }
    public SendTaskResultSubTask(EventBusAPIInvocationTask insideTask, int progressLow, int progressHigh) { super(insideTask, progressLow, progressHigh); }

    public boolean sendResult(final TaskContext context, String expectedProperty, final Sort value) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        List<Property> pending = new RequestHelper<List<Property>>(getParent()){
            @Override public Call doRequest() {
                return app.getClients().getExecClient().getPendingLocalProperties(context.getExecutionId(), context.getCaseId(), context.getTaskId());
            }
        }.execute();
        onProgressUpdate(33);
        boolean expectedOk = false;
        // Properties are matched by their getWfontology_Name against expectedProperty.
        // expectedProperty must be non-null, since equals is called on it.
        for(Property p : pending) {
            if(expectedProperty.equals(p.getWfontology_Name())) {
                expectedOk = true;
                break;
            }
        }
        if(!expectedOk) {
            SentryAdapter.captureEvent(new Sentry.SentryEventBuilder()
                    .setCulprit(SendTaskResultSubTask.class.getCanonicalName()+".sendResult")
                    .setLevel(Sentry.SentryEventBuilder.SentryEventLevel.WARNING)
                    .setTags(SentryAdapter.createMapBuider().put("execwarn", "inconsistentstate").build())
                    .setMessage("Expected pending local case property "+expectedProperty+" but server did not"));
            // The check fails fast, so no value is written when the server's pending list does not
            // contain the expected property.
            throw new Exception("Expected pending local case property "+expectedProperty+" but server did not");
        } else {
            // The parameter is not final, so it is copied into a final local for the anonymous
            // RequestHelper to read.
            final String finalExpectedProperty = expectedProperty;
            Boolean setResult = new RequestHelper<Boolean>(getParent()){
                @Override
                public Call doRequest() {
                    // The single Sort value is wrapped in a one-element list for the set call.
                    return app.getClients().getExecClient().setLocalCasePropertyValue(
                            context.getExecutionId(), context.getCaseId(), context.getTaskId(),
                            finalExpectedProperty, Arrays.asList(value));
                }
            }.execute();
            onProgressUpdate(66);
            // setResult is a Boolean, so a null result throws a NullPointerException here instead
            // of reaching the Sentry report.
            if(!setResult) {
                SentryAdapter.captureEvent(new Sentry.SentryEventBuilder()
                        .setCulprit(SendTaskResultSubTask.class.getCanonicalName()+".sendResult")
                        .setLevel(Sentry.SentryEventBuilder.SentryEventLevel.WARNING)
                        .setTags(SentryAdapter.createMapBuider().put("execwarn", "inconsistentstate").build())
                        .setMessage("Failed to set local case property "+expectedProperty+" = "+value+": false."));
                throw new Exception("Failed to set local case property " + expectedProperty + " = " + value + ": false.");
            }
            onProgressUpdate(100);
            return true;
        }
    }
}
