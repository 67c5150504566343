/*
 * Customizes the challenge transition screen by supplying its layout and demo style and by
 * choosing, once data has loaded, which transition to show. onDataLoaded looks for the game whose
 * workflow matches the previous task context and turns it into a deferred transition call. That
 * call is either passed to doShowRewardsGiven as its continuation or run directly, and the
 * activity finishes when neither applies. doShowRewardsGiven schedules the continuation two
 * seconds later and fills in the points text.
 */
package gal.xunta.alertasissga.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.activities.ChallengeTransitionActivity
import com.selvario.client.android.app.common.flex.style.Style
import com.selvario.client.android.app.common.model.TaskListGameListItem
import com.selvario.client.android.app.common.tasks.GameListAndChallengeResult
import com.selvario.client.android.app.common.tasks.GetSummaryTask

import gal.xunta.alertasissga.R

class IssgaChallengeTransitionActivity : ChallengeTransitionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun contentViewResource(): Int {
        return R.layout.activity_challenge_transition_main
    }

    /**
     * Always returns the style the selector gives for index 1.
     */
    override fun getDemoStyle(): Style {
        return SelvarioClientApplication.from(this).flexConfig.styleSelector.getStyle(
            1
        )
    }

    override fun onDataLoaded(result: GameListAndChallengeResult) {
        // The transition is kept as a deferred call so it can run now or be handed on after the
        // rewards. Each matching game overwrites it, so the last match in the list wins.
        var showTransitionFn: (() -> Unit)? = null
        for (gli in result.gameList!!) {
            // previousTaskContext must be set before data loads, because the !! throws otherwise.
            val taskContext = previousTaskContext
            if (taskContext!!.workflowId == gli.workflow.uri) {
                // A finished game shows the game-finished view. An unfinished game that is not a
                // TaskListGameListItem leaves the choice unchanged.
                if (gli.isFinished) {
                    showTransitionFn = {
                        doShowGameFinished(gli)
                    }
                } else if (!gli.isFinished && gli is TaskListGameListItem) {
                    val taskList = gli.data.taskList
                    // An unfinished task-list game with a null or empty task list has no next
                    // challenge to move to.
                    if (taskList == null || taskList.size <= 0) {
                        showTransitionFn = {
                            doShowNoNextChallenge(
                                gli.data
                            )
                        }
                    } else {
                        showTransitionFn =
                            {
                                doShowNextChallengeTransition(
                                    gli
                                )
                            }
                    }
                }
            }
        }

        // Rewards come first, and the transition runs only as their continuation; with no matching
        // game the activity closes after them. Zero points still count here, because only null is
        // checked.
        if (result.givenBadges != null && result.givenBadges!!.size > 0 || result.givenPoints != null) {
            doShowRewardsGiven(result.givenBadges, result.givenPoints, showTransitionFn ?: { finish() })
            return
        }

        if (showTransitionFn != null) {
            showTransitionFn()
            return
        }

        finish()
    }

    override fun doShowRewardsGiven(
        givenBadges: List<GetSummaryTask.Badge>?,
        givenPoints: Int?,
        continueFn: (() -> Unit)?
    ) {
        // The continuation is posted on the calling thread's looper, so that thread must have one.
        // It fires 2000 ms later whatever happens to the points text below. Badges are not
        // displayed here.
        Handler(Looper.myLooper()!!).postDelayed({ continueFn?.invoke() }, 2000)

        givenPoints?.run {
            if (this > 0) {
                // The view's current text is used as a format pattern and filled with the point
                // count.
                holder?.pointsText?.text = String.format(
                    holder?.pointsText?.text.toString(),
                    givenPoints
                )
            } else {
                holder?.pointsText?.text = getString(R.string.notification_no_points)
            }
        }
        // Zero shows the container with the no-points text. A negative count sets that text but
        // leaves the container hidden.
        if (givenPoints != null && givenPoints >= 0) {
            showContainer(Container.POINTS)
        }
    }

}
