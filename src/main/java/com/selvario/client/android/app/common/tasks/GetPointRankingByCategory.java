/*
 * Looks up the user's "user_category" value from the profile subtask, then asks
 * GetPointRankingSubTask for a ranking using the first and windowSize values. It uses the
 * category-specific query only when a non-empty string category was found, and falls back to the
 * general ranking otherwise. The doInBackground parameters are not used.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.subtasks.GetPointRankingSubTask;
import com.selvario.client.android.app.common.tasks.subtasks.GetProfileSubTask;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import java.util.List;

public class GetPointRankingByCategory extends EventBusAPIInvocationTask<Object,List<PointRankingItem>> {

    /**
     * Default values used by the constructors that do not take first and windowSize.
     */
    private int first = 3;
    private int windowSize = 5;

    public GetPointRankingByCategory(Context context, String taskId) {
        super(context, taskId);
    }

    public GetPointRankingByCategory(Context context, String taskId, boolean autoStart) {
        super(context, taskId, autoStart);
    }

    public GetPointRankingByCategory(Context context, String taskId, int first, int windowSize) {
        super(context, taskId);
        this.first = first;
        this.windowSize = windowSize;
    }

    public GetPointRankingByCategory(Context context, String taskId, boolean autoStart, int first, int windowSize) {
        super(context, taskId, autoStart);
        this.first = first;
        this.windowSize = windowSize;
    }


    @Override
    protected List<PointRankingItem> doInBackground(Object... params) throws Exception {

        String category = null;
        for (ProfileValue profileValue : new GetProfileSubTask(this).getProfile()) {
            // Only a String value counts; a matching property of another type is skipped and the
            // search goes on.
            if ("user_category".equals(profileValue.propertyName) && profileValue.value instanceof String) {
                category = (String) profileValue.value;
                break;
            }
        }

        GetPointRankingSubTask pointRankingSubTask = new GetPointRankingSubTask(this);
        // A missing, null or empty category selects the general ranking query.
        if (StringUtils.isEmpty(category)) {
            return pointRankingSubTask.getPointRanking(first, windowSize);
        } else {
            return pointRankingSubTask.getPointRankingByCategory(category, first, windowSize);
        }
    }

}
