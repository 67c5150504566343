/*
 * Builds a list that pairs each known badge with whether the user has it, optionally limited to
 * one category prefix. GameListActivity runs it without parameters.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.subtasks.GetBadgesSubTask

class GetGalleryInfoTask(context: Context, id: String) : EventBusAPIInvocationTask<String, List<BadgeGotInfo>>(context, id) {

	//region DOWNLOAD BADGES DATA
	override fun doInBackground(vararg params: String?): List<BadgeGotInfo> {
		// With no params every badge is kept; for example, "art" keeps badges whose category
		// starts with "art".
		val category = if (params.isNotEmpty()) params[0] else null

		val badgesInfo = GetBadgesSubTask(this, 0, 10)

		val all = if (category != null) badgesInfo.allBadges.filter { it.category?.startsWith(category) == true } else badgesInfo.allBadges
		val usr = badgesInfo.userBadges
		// A badge counts as got when its id appears among the user's badges.
		return all.map { allBadge ->
			BadgeGotInfo(allBadge, usr.find { u -> u.id == allBadge.id } != null)
		}
	}
	//endregion
}
