/*
 * Loads one page of the points ranking from the Selvario client and maps each RankingElement to a
 * RankingUser with display name, user ID, points, position and an absolute image URL. The list is
 * wrapped in a RankingUserPage together with the requested page number and the page count the
 * server reported. Page and page size come from the first two Integer parameters.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.imagamesrestclients.auxmodel.RankingElement;

import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PointRankingLoaderTask extends EventBusAPIInvocationTask<Integer, PointRankingLoaderTask.RankingUserPage> {
    public PointRankingLoaderTask(Context context, String taskId) {
        super(context, taskId);
    }

    public PointRankingLoaderTask(Context context, String taskId, boolean requiresLogin) {
        super(context, taskId, requiresLogin);
    }

    @Override
    protected RankingUserPage doInBackground(Integer... params) throws Exception {
        // Two parameters are required; a null page fails when it is unboxed into the
        // RankingUserPage constructor.
        final Integer page = params[0];
        final Integer pageSize = params[1];

        final RESTAPIClients clients = SelvarioClientApplication.from(getContext()).getClients();

        final PaginatedResult<RankingElement> paginatedRankings = new RequestHelper<PaginatedResult<RankingElement>>(this) {
            @Override
            public Call doRequest() {
                return clients.getSelvarioClient().getRanking(page, pageSize);
            }
        }.execute();

        List<RankingUser> users = new ArrayList<>();
        // Server order is kept, so list order matches the ranking.
        for (RankingElement re : paginatedRankings.result) {
            RankingUser user = new RankingUser();
            user.username = re.name;
            // When the display name is null or empty, the user ID is shown instead: name "" with
            // user "u42" gives username "u42".
            if (StringUtils.isEmpty(user.username)) {
                user.username = re.user;
            }
            user.userId = re.user;
            user.points = re.points;
            user.position = re.position;
            if (!StringUtils.isEmpty(re.image)) {
                if (re.image.toLowerCase().startsWith("http")) {
                    user.imageUrl = re.image;
                } else {
                    user.imageUrl = clients.resolveSelvarioImageUrl(re.image);
                }
            }

            users.add(user);
        }

        return new RankingUserPage(page, paginatedRankings.numberOfPages, users);
    }

    /**
     * Mutable holder with public fields, filled field by field in doInBackground.
     */
    public static class RankingUser {
        public String userId;
        public String username;
        public int points;
        public int position;
        public String imageUrl;
    }

    /**
     * page echoes the requested page; numberOfPages comes from the server result.
     */
    public static class RankingUserPage {
        public List<RankingUser> result;
        public int page;
        public int numberOfPages;

        public RankingUserPage(int page, int numberOfPages, List<RankingUser> result) {
            this.page = page;
            this.numberOfPages = numberOfPages;
            this.result = result;
        }
    }

}
