/*
 * Gathers a user's avatar URL, display name and badges into a UserSummary by running three
 * requests one after another on the background thread: the profile values, the user record, and
 * the full badge catalogue. The profile values supply the badge IDs and the picture. The catalogue
 * is indexed by ID so those IDs can be turned into Badge objects in profile order. Badge and
 * UserSummary are plain holders filled here, and an exception from any request propagates out of
 * doInBackground.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.subtasks.GetBadgesSubTask;
import com.selvario.client.android.app.common.utils.StringUtils;

import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The Integer parameters are never read; the task result is the filled UserSummary.
 */
public class GetSummaryTask extends EventBusAPIInvocationTask<Integer, GetSummaryTask.UserSummary> {

    public GetSummaryTask(Context context, String taskId) {
        super(context, taskId);
    }

    public GetSummaryTask(Context context, String taskId, boolean requiresLogin) {
        super(context, taskId, requiresLogin);
    }

    @Override
    protected UserSummary doInBackground(Integer... params) throws Exception {
        // Created before the profile loop because that loop sets the avatar URL as it goes.
        final UserSummary userSummary = new UserSummary();
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        // get profile values
        List<ProfileValue> profile = new RequestHelper<List<ProfileValue>>(this) {
            @Override
            public Call doRequest() {
                return app.getClients().getDbClient().getProfile();
            }
        }.execute();

        // get badges
        List<String> userBadgeIds = new ArrayList<>();

        // get the badges we'll render
        for (ProfileValue profileValue : profile) {
            // A "medallas" value may be a list, whose elements are stringified in order, or a
            // single string. Any other type, or null, adds nothing, so a profile without this
            // property ends with an empty userBadges list.
            if ("medallas".equals(profileValue.propertyName)) {
                Object mValue = profileValue.value;
                if (mValue != null && (mValue instanceof List)) {
                    for (Object mV : (List) mValue) {
                        userBadgeIds.add(mV.toString());
                    }
                } else if (mValue != null && (mValue instanceof String)) {
                    userBadgeIds.add(mValue.toString());
                }
            } else if ("profile_picture".equals(profileValue.propertyName)) {
                Object mValue = profileValue.value;
                if (mValue == null) {
                    continue;
                }
                String profilePicture = (String) mValue;
                if (StringUtils.isEmpty(profilePicture)) {
                    continue;
                }
                if (!profilePicture.startsWith("http")) {
                    profilePicture = SelvarioClientApplication.from(getContext()).getClients().resolveSelvarioImageUrl(profilePicture);
                }
                userSummary.setUser_avatar_url(profilePicture);
            }

        }

        // get user to see its name
        User user = new RequestHelper<User>(this) {
            @Override
            public Call<User> doRequest() {
                return app.getClients().getDbClient().getUser();
            }
        }.execute();
        // The complete name is preferred; getSystemontology_Name is the fallback when the complete
        // name is null or empty by StringUtils.isEmpty.
        if (!StringUtils.isEmpty(user.getCompleteName())) {
            userSummary.setUser_name(user.getCompleteName());
        } else {
            userSummary.setUser_name(user.getSystemontology_Name());
        }

        // get all available badges
        GetBadgesSubTask getBadgesSubTask = new GetBadgesSubTask(this);
        // The whole catalogue is stored unchanged, so callers get badges the user has not earned
        // as well.
        List<Badge> allBadges = getBadgesSubTask.getBadges();
        userSummary.setAllBadges(allBadges);

        // index all badges so we can easily get from ID
        Map<String, Badge> allBadgesIndex = new HashMap<>();
        // If the catalogue repeats an ID, the later Badge replaces the earlier one in the index.
        for (Badge b : allBadges) {
            allBadgesIndex.put(b.getId(), b);
        }

        // finally set user's badges (in order of user's badges list)
        List<Badge> userBadgesOrdered = new ArrayList<Badge>();
        // Iterating the user's IDs rather than the catalogue keeps profile order. IDs missing from
        // the catalogue are dropped and repeated IDs appear twice. Example: IDs [b3, x, b1] with
        // catalogue {b1, b3} give [b3, b1].
        for (String userBadge : userBadgeIds) {
            Badge userBadgeObject = allBadgesIndex.get(userBadge);
            if (userBadgeObject != null) {
                userBadgesOrdered.add(userBadgeObject);
            }
        }
        userSummary.setUserBadges(userBadgesOrdered);

        return userSummary;
    }

    /**
     * Mutable holder for one catalogue entry as returned by GetBadgesSubTask.getBadges; its id is
     * the key matched against the profile's badge IDs.
     */
    public static class Badge {
        private String id;
        private String name;
        private String category;
        private String subCategory;
        private String imageUrl;
        private String description;

        public Badge() {
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

    /**
     * Task result; each field stays null until doInBackground sets it, and user_avatar_url stays
     * null when no usable picture is found.
     */
    public static class UserSummary {
        /**
         * User avatar URL
         */
        private String user_avatar_url;

        /**
         * User name
         */
        private String user_name;

        /**
         * List of Badges earned by the user (in the order of the user's profile)
         */
        private List<Badge> userBadges;

        /**
         * List of ALL Badges
         */
        private List<Badge> allBadges;

        public UserSummary() {
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_avatar_url() {
            return user_avatar_url;
        }

        public void setUser_avatar_url(String user_avatar_url) {
            this.user_avatar_url = user_avatar_url;
        }

        public List<Badge> getUserBadges() {
            return userBadges;
        }

        public void setUserBadges(List<Badge> userBadges) {
            this.userBadges = userBadges;
        }

        public List<Badge> getAllBadges() {
            return allBadges;
        }

        public void setAllBadges(List<Badge> allBadges) {
            this.allBadges = allBadges;
        }
    }
}
