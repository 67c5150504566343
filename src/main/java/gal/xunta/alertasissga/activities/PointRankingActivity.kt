/*
 * Shows the point ranking screen, with a toolbar, a back menu and an update menu. The first load
 * goes through onUpdateAction, the same path the update menu uses. That method runs a
 * GetPointRankingTask attached to this activity. A successful result replaces the content area
 * with a fresh ranking fragment, and a failure shows a toast that separates lost connectivity from
 * other errors.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity
import com.selvario.client.android.app.common.helpers.ErrorHelper
import com.selvario.client.android.app.common.integration.UpdateActionListener
import com.selvario.client.android.app.common.nouifragments.BackMenuFragment
import com.selvario.client.android.app.common.tasks.GetPointRankingTask
import com.selvario.client.android.app.common.utils.asyncUI
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

import gal.xunta.alertasissga.R

class PointRankingActivity : BackgroundTaskActivity(), UpdateActionListener {


    var lastTabSelected: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pointranking)
        setupToolbar(true)
        addMenuFragment(BackMenuFragment())
        addUpdateMenuFragment(true)
        asyncUI(this::onUpdateAction)
    }

    override fun onUpdateAction() {
        // The task id prefix must match the check in the success handler, or results are ignored.
        GetPointRankingTask(this, newTaskId("getrankingst01"))
            .attachTo(this)
            .execute()
    }

    override fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {
        super.onCurrentBackgroundTaskFinishedOk(taskId, result)
        if (hasTaskIdPrefix(taskId, "getrankingst01")) {
            // The cast is unchecked, so it relies on this task returning a list of
            // PointRankingItem.
            @Suppress("UNCHECKED_CAST")
            setContentFragment(result as List<PointRankingItem>)
        }
    }

    override fun onCurrentBackgroundTaskFinishedError(taskId: String, error: Throwable?, message: String?) {
        super.onCurrentBackgroundTaskFinishedError(taskId, error, message)
        if (ErrorHelper.isNoConnectionError(error)) {
            Toast.makeText(this, com.selvario.client.android.app.common.R.string.error_noconnection, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, com.selvario.client.android.app.common.R.string.error_unknown, Toast.LENGTH_LONG).show()
        }
    }

    private fun setContentFragment(content: List<PointRankingItem>) {
        // Each successful load builds a new fragment and replaces whatever is in the container,
        // fading between the two.
        val frag = RankingsFragment.newInstance().apply {
            data = content
        }

        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            com.selvario.client.android.app.common.R.anim.fade_in,
            com.selvario.client.android.app.common.R.anim.fade_out
        )
        ft.replace(R.id.activity_pointranking_fragment, frag)
        ft.commit()
    }

    /**
     * Answers false to the base activity's progress-view query.
     */
    override fun showProgressView(): Boolean {
        return false
    }

    companion object {
        /**
         * The invoke operator lets callers write PointRankingActivity(context) to start the
         * screen.
         */
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, PointRankingActivity::class.java))
        }
    }
}
