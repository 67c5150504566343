/*
 * Shows the image of the badge the user got most recently and closes when the container is tapped.
 * onUpdateAction starts a gallery task with the prefix "getbadgestask2", and its list is stored in
 * badges. If any entry is got, a user-info task with the prefix "getUserInfo2" follows, and
 * showBadge matches the user's last badge id against the stored list. onUpdateAction runs in both
 * onCreate and onResume, so the first display fetches the gallery twice.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity
import com.selvario.client.android.app.common.integration.UpdateActionListener
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import gal.xunta.alertasissga.R

class BadgeGotActivity : BackgroundTaskActivity(), UpdateActionListener {
    /**
     * Filled by the gallery result. showBadge reads it, so it must be set before the user-info
     * task is started.
     */
    private var badges: List<BadgeGotInfo> = emptyList()

    companion object {
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, BadgeGotActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_got)
        onUpdateAction()

        findViewById<View>(R.id.badge_got_cnt).setOnClickListener {
            finish()
        }
    }

    override fun onUpdateAction() {
        GetGalleryInfoTask(this, newTaskId("getbadgestask2")).attachTo(this).execute()
    }

    override fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {
        super.onCurrentBackgroundTaskFinishedOk(taskId, result)
        if (hasTaskIdPrefix(taskId, "getUserInfo2") && result is UserInfo) {
            showBadge(result)
        } else if (hasTaskIdPrefix(taskId, "getbadgestask2") && result is List<*>) {
            // Unchecked cast: the elements are assumed to be BadgeGotInfo.
            badges = result as List<BadgeGotInfo>
            // When nothing is got, no user lookup happens and the image stays unset.
            if (badges.any { it.got }) {
                GetUserInfoTask(this, newTaskId("getUserInfo2")).attachTo(this).execute()
            }
        }
    }

    override fun onCurrentBackgroundTaskFinishedError(taskId: String, error: Throwable?, message: String?) {
        super.onCurrentBackgroundTaskFinishedError(taskId, error, message)
        // Every task failure shows the same generic toast.
        Toast.makeText(this, com.selvario.client.android.app.common.R.string.error_unknown, Toast.LENGTH_LONG).show()
    }

    override fun showProgressView(): Boolean {
        return false
    }

    private fun showBadge(user: UserInfo) {
        // first throws if no got badge has the user's last id. That includes a null badges list,
        // where the comparison is against null.
        val badge = badges.first { it.got && it.badge.id == user.badges?.last() }.badge
        // Absolute URLs are used as they are. Relative paths are resolved through the
        // application's clients.
        val imageUrl = if (badge.imageUrl.startsWith("http")) {
            badge.imageUrl
        } else {
            SelvarioClientApplication.from(this).clients.resolveSelvarioImageUrl(badge.imageUrl)
        }


        findViewById<DynamicLoadingImageView>(R.id.act_challenge_transition_badge_img).setImageURL(imageUrl)

    }


    override fun onResume() {
        super.onResume()
        onUpdateAction()
    }
}
