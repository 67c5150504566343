/*
 * Loads the game list in the background together with what the current task awarded. It reads the
 * give_badge_info and give_points_info case properties for the TaskContext and keeps each one only
 * if its taskId matches the context's task. Badge ids are then resolved against the full badge
 * list. A ResourceNotFoundException for either property leaves the badges empty and the points
 * null rather than failing the task.
 */
package com.selvario.client.android.app.common.tasks

import android.content.Context

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.exception.ResourceNotFoundException
import com.selvario.client.android.app.common.flex.FlexConfig
import com.selvario.client.android.app.common.model.TaskContext
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.subtasks.GetBadgesSubTask
import com.selvario.client.android.app.common.tasks.subtasks.GetGameListSubTask
import com.selvario.client.android.app.common.tasks.subtasks.GetLocalCasePropertyValueSubTask

import es.bellalia.citius.hmb.model.GiveBadgeInfo
import es.bellalia.citius.hmb.model.GivePointsInfo
import es.bellalia.citius.hmb.model.Sort

class GetGameListAndChallengeResultTask : EventBusAPIInvocationTask<TaskContext, GameListAndChallengeResult> {
    /**
     * Set only by the four-argument constructor, which also forces it to true when the flex config
     * shows the challenge progress bar; the other constructors leave it false.
     */
    private var getTaskStates = false
    private var doReevalCases = false

    constructor(context: Context, id: String) : super(context, id)
    constructor(context: Context, id: String, notifyGlobalLoadingState: Boolean) : super(context, id, notifyGlobalLoadingState)
    constructor(context: Context, id: String, getTaskStates: Boolean, doReevalCases: Boolean) : super(context, id) {
        this.getTaskStates = getTaskStates
        // Task states are needed when the challenge progress bar is shown
        val flexConfig: FlexConfig? = SelvarioClientApplication.from(context).flexConfig;
        if(flexConfig != null && flexConfig.showChallengeProgressBar()) {
            this.getTaskStates = true
        }

        this.doReevalCases = doReevalCases
    }

    /**
     * Only params[0] is read, so callers must pass exactly the TaskContext of the current task.
     */
    override fun doInBackground(vararg params: TaskContext): GameListAndChallengeResult {
        val taskContext = params[0]
        val result: GameListAndChallengeResult = GameListAndChallengeResult()

        // get game list
        result.gameList = GetGameListSubTask(this, 0, 70, getTaskStates, doReevalCases).getGameList(0, 50);

        // get points and badges
        var badgeIds: MutableList<String>? = null

        var givePointsInfo: GivePointsInfo? = null

        // The same subtask instance serves both property lookups below.
        val getLocalCaseProperty = GetLocalCasePropertyValueSubTask(this)
        try {
            // get badges
            val badgeInfo = getLocalCaseProperty.getLocalCasePropertyValues<Sort>(taskContext.executionId, taskContext.caseId, taskContext.taskId, "give_badge_info")
            if(badgeInfo != null && badgeInfo.isNotEmpty()) {
                // Only the first entry is checked, and an entry for a different task is ignored,
                // so no badges are reported.
                val badgeEntry = (badgeInfo[0] as GiveBadgeInfo?)
                if (badgeEntry != null
                        && badgeEntry.taskId != null
                        && badgeEntry.taskId == taskContext.taskId) {

                    badgeIds = mutableListOf()
                    badgeIds.addAll(badgeEntry.badgeId)

                }
            }
        } catch(ign: ResourceNotFoundException) {
            // no rule has given badges
        }

        // Always assigned, even when empty, so callers get a non-null list when nothing was given.
        val givenBadges: MutableList<GetSummaryTask.Badge> = mutableListOf();

        if(badgeIds != null && badgeIds.size > 0) {
            val allBadges = GetBadgesSubTask(this).badges
            // Keeps the order of badgeIds, and the break lets each id add at most one badge. Ids
            // missing from the full list are dropped. Example: ids [a, x] with badges {a, b} give
            // [a].
            for(badgeId in badgeIds) {
                for(badge in allBadges) {
                    if(badge.id == badgeId) {
                        givenBadges.add(badge)
                        break
                    }
                }
            }
        }

        result.givenBadges = givenBadges

        try {
            // get points
            val pointsInfo = getLocalCaseProperty.getLocalCasePropertyValues<Sort>(taskContext.executionId, taskContext.caseId, taskContext.taskId, "give_points_info")
            if(pointsInfo != null && pointsInfo.isNotEmpty()) {
                val pointsEntry = (pointsInfo[0] as GivePointsInfo?)
                if (pointsEntry != null
                    && pointsEntry.taskId != null
                    && pointsEntry.taskId == taskContext.taskId) {

                    givePointsInfo = pointsEntry

                    // givenPoints stays null unless a matching entry exists; the entry's own
                    // points may also be null.
                    result.givenPoints = givePointsInfo?.points
                }
            }
        } catch(ign: ResourceNotFoundException) {
            // no rule has given points
        }

        return result
    }
}
