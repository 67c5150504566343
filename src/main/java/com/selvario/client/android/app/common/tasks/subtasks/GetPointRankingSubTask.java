/*
 * Fetches point rankings from the v3 Selvario client in three forms: overall, filtered by
 * category, or within a from–to interval. Each method wraps a single call in a RequestHelper bound
 * to the parent task and returns the decoded list as is, letting request failures propagate. first
 * and windowSize pass unchanged to the client.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import java.util.List;

import retrofit2.Call;

public class GetPointRankingSubTask extends SubTask {
    public GetPointRankingSubTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }

    public GetPointRankingSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    /**
     * These constructors let the subtask be created from inside another subtask rather than
     * directly from an EventBusAPIInvocationTask.
     */
    public GetPointRankingSubTask(SubTask parent) {
        super(parent);
    }

    public GetPointRankingSubTask(SubTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    public List<PointRankingItem> getPointRanking(final int first, final int windowSize) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        return new RequestHelper<List<PointRankingItem>>(getParent()) {
            @Override
            public Call doRequest() {
                // doRequest returns a raw Call, so the body is accepted as List<PointRankingItem>
                // without a compile-time check.
                return app.getClients().getSelvarioClientv3().getPointRanking(first, windowSize);
            }
        }.execute();
    }

    public List<PointRankingItem> getPointRankingByCategory(final String category, final int first, final int windowSize) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        return new RequestHelper<List<PointRankingItem>>(getParent()) {
            @Override
            public Call doRequest() {
                return app.getClients().getSelvarioClientv3().getPointRankingByCategory(category, first, windowSize);
            }
        }.execute();
    }

    /**
     * from and to are boxed Longs passed through without checks, so a null reaches the client as
     * is.
     */
    public List<PointRankingItem> getPointRankingByInterval(final Long from, final Long to, final int first, final int windowSize) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        return new RequestHelper<List<PointRankingItem>>(getParent()) {
            @Override
            public Call doRequest() {
                return app.getClients().getSelvarioClientv3().getPointRankingByInterval(from, to, first, windowSize);
            }
        }.execute();
    }
}
