/*
 * Assembles a point ranking in the background: it fetches a ranking through GetPointRankingSubTask
 * with first and windowSize (3 and 5 unless a constructor sets them), then resolves the logged-in
 * user's complete name and profile points through two more sub-tasks. The points are merged into
 * the ranking by handleUserRealPoints. The entry whose user equals the login user then gets the
 * resolved name.
 */
package com.selvario.client.android.app.common.tasks

import android.content.Context

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.subtasks.GetPointRankingSubTask
import com.selvario.client.android.app.common.tasks.subtasks.GetProfileSubTask
import com.selvario.client.android.app.common.tasks.subtasks.UserInfoSubTask
import com.selvario.client.android.app.common.utils.handleUserRealPoints
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue

class GetPointRankingTask : EventBusAPIInvocationTask<Any, List<PointRankingItem>> {

    private var first = 3

    private var windowSize = 5

    constructor(context: Context, id: String) : super(context, id)

    constructor(context: Context, id: String, notifyGlobalLoadingState: Boolean) : super(context, id, notifyGlobalLoadingState)

    constructor(context: Context, id: String, first: Int, windowSize: Int) : super(context, id) {
        this.first = first
        this.windowSize = windowSize
    }

    constructor(context: Context, id: String, notifyGlobalLoadingState: Boolean, first: Int, windowSize: Int) : super(context,
            id, notifyGlobalLoadingState) {
        this.first = first
        this.windowSize = windowSize
    }

    override fun doInBackground(vararg arg: Any?): List<PointRankingItem> {
        // get ranking
        val ranking = GetPointRankingSubTask(this).getPointRanking(first, windowSize)
        val loginUser = SelvarioClientApplication.from(context).loginUser
        // get user complete name
        val userInfoCompleteName = try {
            // A null name or any exception from the sub-task falls back to the login user, so a
            // failed name lookup does not fail the whole task.
            UserInfoSubTask(this).getUserInfoCompleteName() ?: SelvarioClientApplication.from(context).loginUser
        } catch (e: Exception) {
            SelvarioClientApplication.from(context).loginUser
        }
        // get user points
        val points = GetProfileSubTask(this).getProfile().filter {
            // Takes the first non-null value of a "points" property; with no such property the
            // user is treated as having 0 points.
            it.propertyName == "points"
        }.filter { it.value != null }.map { it.value as Int }.firstOrNull() ?: 0
        val finalRanking = ranking.handleUserRealPoints(points, loginUser, userInfoCompleteName).toMutableList()
        val userIndex = finalRanking.indexOfFirst { it.getUser() == loginUser }
        // update user entries
        finalRanking.first { it.getUser() == loginUser }.apply {
            completeName = userInfoCompleteName
            finalRanking[userIndex] = this
        }
        return finalRanking
    }
}
