/*
 * Looks up the user's profile picture URL. It loads all profile values, takes the first
 * "profile_picture" entry that holds a non-empty string, and turns relative values into full URLs
 * with resolveSelvarioImageUrl. It returns null when no entry qualifies, and it runs with the
 * communication-state display forced off.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.utils.StringUtils;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import java.util.List;

import retrofit2.Call;

/**
 * The Object parameters are never read.
 */
public class GetUserAvatarTask extends EventBusAPIInvocationTask<Object, String> {

    public GetUserAvatarTask(Context context, String taskId) {
        super(context, taskId);
    }

    public GetUserAvatarTask(Context context, String taskId, boolean requiresLogin) {
        super(context, taskId, requiresLogin);
    }

    @Override
    protected String doInBackground(Object... params) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());

        // get profile values
        List<ProfileValue> profile = new RequestHelper<List<ProfileValue>>(this) {
            @Override
            public Call doRequest() {
                return app.getClients().getDbClient().getProfile();
            }
        }.execute();

        // Returns on the first usable entry; null or empty entries are skipped, so a later one can
        // still win. Example: entries "" then "me.png" yield the resolved URL for "me.png".
        for (ProfileValue profileValue : profile) {
            if (!"profile_picture".equals(profileValue.propertyName)) {
                continue;
            }
            Object mValue = profileValue.value;
            if (mValue == null) {
                continue;
            }
            String profilePicture = (String) mValue;
            if (StringUtils.isEmpty(profilePicture)) {
                continue;
            }
            // The prefix check is case-sensitive; it covers "https" as well as "http".
            if (!profilePicture.startsWith("http")) {
                profilePicture = SelvarioClientApplication.from(getContext()).getClients().resolveSelvarioImageUrl(profilePicture);
            }
            return profilePicture;
        }
        return null;
    }

    @Override
    protected boolean forceHideCommState() {
        return true; // this task doesn't show communication state
    }

}
