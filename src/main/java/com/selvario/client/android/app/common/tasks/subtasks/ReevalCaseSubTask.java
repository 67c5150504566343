/*
 * Asks the execution service to re-evaluate one case, sending the request through a RequestHelper
 * bound to the parent task and returning the Boolean it yields.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.ExecutionContext;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import retrofit2.Call;

public class ReevalCaseSubTask extends SubTask{
    public ReevalCaseSubTask(EventBusAPIInvocationTask parent){ super(parent); }
    public ReevalCaseSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh){ super(parent, progressLow, progressHigh); }
    public ReevalCaseSubTask(SubTask parent){ super(parent); }
    public ReevalCaseSubTask(SubTask parent, int progressLow, int progressHigh){ super(parent, progressLow, progressHigh); }
    /**
     * The execution and case ids are read from ctx only when doRequest builds the call. The
     * Boolean from execute() is unboxed on return, so a null result would throw a
     * NullPointerException rather than return false.
     */
    public boolean doReevalCase(final ExecutionContext ctx) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        return new RequestHelper<Boolean>(getParent()){
            @Override public Call doRequest() {
                return app.getClients().getExecClient().reevaluateCase(ctx.getExecutionId(), ctx.getCaseId());
            }
        }.execute();
    }
}
