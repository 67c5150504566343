/*
 * Shows the logged-in user's career: earned badges, ranking position, points and a profile
 * fragment. onCreate builds the layout and calls onUpdateAction, which starts three background
 * tasks, each with its own task id prefix. onCurrentBackgroundTaskFinishedOk routes each finished
 * result by prefix and runtime type into a field, then calls the matching update method. Results
 * arrive on their own, so each screen section refreshes separately. Failures only show a toast.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.Toast

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity
import com.selvario.client.android.app.common.helpers.ErrorHelper
import com.selvario.client.android.app.common.integration.UpdateActionListener
import com.selvario.client.android.app.common.tasks.GetPointRankingTask
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

import gal.xunta.alertasissga.R

/**
 * User career feature
 */
class UserCareerActivity : BackgroundTaskActivity(), UpdateActionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_career)
        setupToolbar(true, true)
        addUpdateMenuFragment(true)

        findViewById<View>(R.id.download_btn).setOnClickListener {
            GameListActivity(this, true)
        }
        // The first load goes through the same refresh path that serves as the
        // UpdateActionListener callback.
        onUpdateAction()

    }


    override fun onUpdateAction() {
        GetGalleryInfoTask(this, newTaskId("getbadgestask")).attachTo(this).execute()
        GetPointRankingTask(this, newTaskId("getrankingst02"))
                .attachTo(this)
                .execute()
        GetUserInfoTask(this, newTaskId("getuserinfot01")).attachTo(this).execute()

    }

    private var badges: List<BadgeGotInfo>? = null
    private var rankingItems: List<PointRankingItem>? = null
    private var user: UserInfo? = null

    /**
     * Results whose type does not match their prefix's expected type fall through the when and are
     * ignored.
     */
    override fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {
        super.onCurrentBackgroundTaskFinishedOk(taskId, result)
        when {
            // Erasure means only List-ness can be checked here, so the cast to the element type is
            // unchecked.
            hasTaskIdPrefix(taskId, "getbadgestask") && result is List<*> -> {
                @Suppress("UNCHECKED_CAST")
                badges = (result as List<BadgeGotInfo>)
                updateBadges()
            }
            hasTaskIdPrefix(taskId, "getrankingst02") && result is List<*> -> {
                @Suppress("UNCHECKED_CAST")
                rankingItems = (result as List<PointRankingItem>)
                updatePosition()
            }
            hasTaskIdPrefix(taskId, "getuserinfot01") && result is UserInfo -> {
                user = result
                updateUserInfo()
            }
        }
    }


    private fun updateBadges() {
        val gridView = findViewById<ListView>(R.id.badgesListView)
        val noBadgesTextView = findViewById<TypeFaceTextView>(R.id.noBadgesList)
        val badges = badges
        // With three badges whose got flags are true, false and true, the adapter receives two; a
        // null list or all-false flags shows the empty-text view instead.
        if (badges != null && badges.any { it.got }) {
            val gotBadges = badges.filter { it.got }
            val adapter = BadgeListAdapter(this, gotBadges)
            noBadgesTextView.visibility = View.GONE
            gridView.visibility = View.VISIBLE
            gridView.divider = null
            gridView.adapter = adapter
        } else {
            noBadgesTextView.visibility = View.VISIBLE
            gridView.visibility = View.GONE
        }
    }

    private fun updatePosition() {
        val loginUser = SelvarioClientApplication.from(this).loginUser
        // Takes the position of the first ranking entry whose user equals the login user, and is
        // null when no ranking list has arrived.
        val position = rankingItems?.first { it.user == loginUser }?.position
        findViewById<TypeFaceTextView>(R.id.career_user_position).text = getString(R.string.career_n_position).format(position)
    }

    /**
     * Does not call super; prints the trace and picks between a no-connection and an unknown-error
     * message.
     */
    override fun onCurrentBackgroundTaskFinishedError(taskId: String, error: Throwable?, message: String?) {
        error?.printStackTrace()
        if (ErrorHelper.isNoConnectionError(error)) {
            Toast.makeText(this, com.selvario.client.android.app.common.R.string.error_noconnection, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, com.selvario.client.android.app.common.R.string.error_unknown, Toast.LENGTH_LONG).show()
        }
    }

    private fun updateUserInfo() {
        val f = UserInfoFragment()
        // Only called right after the user-info branch stores a non-null UserInfo, so the
        // assertion holds on that path.
        f.user = user!!
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(com.selvario.client.android.app.common.R.anim.fade_in,
                com.selvario.client.android.app.common.R.anim.fade_out)
        // Replace, not add, so each refresh swaps out the previous profile fragment instead of
        // stacking a new one.
        transaction.replace(R.id.game_list_user_profile, f)
        transaction.commit()
        findViewById<TypeFaceTextView>(R.id.act_badges_gallery_user_points).text = getString(R.string.career_points).format(user?.points)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showProgressView(): Boolean {
        return false
    }

    companion object {
        /**
         * The operator lets callers write UserCareerActivity(context) to launch this screen.
         */
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, UserCareerActivity::class.java))
        }
    }

}
