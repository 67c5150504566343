/*
 * Fetches badge records through the Selvario client and converts them into GetSummaryTask.Badge
 * objects. Both public fetch paths run their request through a RequestHelper bound to the parent
 * task, then hand the raw list to convertBadges. convertBadges resolves each image URL and reads
 * category and subcategory out of the badge metadata. Request failures thrown by execute() reach
 * the caller unchanged.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.tasks.GetSummaryTask;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.Badge;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetBadgesSubTask extends SubTask {
    public GetBadgesSubTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }

    public GetBadgesSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    /**
     * Obtain all existing badges.
     * @deprecated Use method getAllBadges.
     */
    @Deprecated
    public List<GetSummaryTask.Badge> getBadges() throws Exception {
        return getAllBadges();
    }

    /**
     * Always requests offset 0 with a window of 50, so only the first 50 badges are returned.
     */
    public List<GetSummaryTask.Badge> getAllBadges() throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        PaginatedResult<Badge> badges = new RequestHelper<PaginatedResult<Badge>>(getParent()) {
            @Override
            public Call<PaginatedResult<Badge>> doRequest() {
                return app.getClients().getSelvarioClient().getAllBadges(0, 50);
            }
        }.execute();
        // The paginated wrapper's result field holds the badge list. A null wrapper makes this
        // line throw a NullPointerException, and a null list makes the loop in convertBadges throw
        // one.
        return convertBadges(badges.result);
    }

    /**
     * Unlike getAllBadges, this request takes no offset or window, so every badge in the list the
     * client returns is converted.
     */
    public List<GetSummaryTask.Badge> getUserBadges() throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        List<Badge> badges = new RequestHelper<List<Badge>>(getParent()) {
            @Override
            public Call<List<Badge>> doRequest() {
                return app.getClients().getSelvarioClient().getBadges();
            }
        }.execute();
        return convertBadges(badges);
    }

    /**
     * Builds a new list in input order, with one summary badge per source badge, so an empty input
     * yields an empty list. The badge URI becomes the id and the Wfontology name becomes the name.
     */
    private List<GetSummaryTask.Badge> convertBadges(List<Badge> badges) {
        SelvarioClientApplication context = SelvarioClientApplication.from(getContext());
        List<GetSummaryTask.Badge> summaryBadges = new ArrayList<GetSummaryTask.Badge>();
        for (Badge badge : badges) {
            GetSummaryTask.Badge summaryBadge = new GetSummaryTask.Badge();
            String imageId = badge.getImageId();
            // An id that already starts with "http" is used as the URL. Any other value, null
            // included, goes through resolveSelvarioImageUrl.
            if (imageId != null && imageId.startsWith("http")) {
                summaryBadge.setImageUrl(imageId);
            } else {
                summaryBadge.setImageUrl(context.getClients().resolveSelvarioImageUrl(imageId));
            }
            summaryBadge.setId(badge.getURI());
            summaryBadge.setName(badge.getWfontology_Name());
            summaryBadge.setDescription(badge.getDescription());
            // Category and subcategory are read from the same metadata list by key. Whatever
            // getMetadataValue returns for a key is stored as is.
            summaryBadge.setCategory(TaskUtils.getMetadataValue(badge.getSelvario_Metadata(), "category"));
            summaryBadge.setSubCategory(TaskUtils.getMetadataValue(badge.getSelvario_Metadata(), "subcategory"));
            summaryBadges.add(summaryBadge);
        }
        return summaryBadges;
    }
}
