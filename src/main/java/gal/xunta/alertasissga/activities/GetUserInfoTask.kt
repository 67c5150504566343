/*
 * Assembles a UserInfo in the background from the user info and profile subtasks. Name, avatar,
 * city, sector, points and badge ids are each picked from profile properties by property name.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.subtasks.GetProfileSubTask
import com.selvario.client.android.app.common.tasks.subtasks.UserInfoSubTask
import com.selvario.client.android.app.common.utils.StringUtils

class GetUserInfoTask(context: Context, id: String) : EventBusAPIInvocationTask<Int, UserInfo>(context, id) {
	override fun doInBackground(vararg params: Int?): UserInfo? {

		val userInfoSubTask = UserInfoSubTask(this)
		val profileSubTask = GetProfileSubTask(this)

		// For each string property the first entry with a non-empty value wins, and an absent
		// property gives null.
		val sector = profileSubTask.profile.filter { it.propertyName == "user_subcategory" && it.value != null && !StringUtils.isEmpty(it.value as String) }
			.map { it.value as String }.getOrNull(0)
		val city = profileSubTask.profile.filter { it.propertyName == "user_category" && it.value != null && !StringUtils.isEmpty(it.value as String) }
			.map { it.value as String }.getOrNull(0)
		val avatar = profileSubTask.profile.filter { it.propertyName == "profile_picture" && it.value != null && !StringUtils.isEmpty(it.value as String) }
			.map { it.value as String }.getOrNull(0)
		// The value is cast to Int, and a missing property gives 0.
		val points = profileSubTask.profile.filter { it.propertyName == "points" && it.value != null }
			.map { it.value as Int }.getOrNull(0) ?: 0
		// badges may be a list or a single string, which is wrapped in a list. If it is absent,
		// the list is empty.
		val badgesIds = try {
			@Suppress("UNCHECKED_CAST")
			profileSubTask.profile.filter { it.propertyName == "badges" && it.value != null }
				.map { it.value as List<String> }.getOrNull(0) ?: emptyList()
		} catch (e: Exception) {
			// Reached when the value is not a List, so the first matching entry is read again as a
			// single String.
			listOf(profileSubTask.profile.filter { it.propertyName == "badges" && it.value != null }
				.map { it.value as String }.get(0))
		}

		// fix avatar URL
		var fixedAvatar = if (avatar != null && !avatar.startsWith("http")) SelvarioClientApplication.from(context).clients.resolveSelvarioImageUrl(avatar) else avatar

		// The login user name is used when the complete name is null or its lookup throws.
		return UserInfo(try {
			userInfoSubTask.getUserInfoCompleteName() ?: SelvarioClientApplication.from(context).loginUser
		} catch (e: Exception) {
			SelvarioClientApplication.from(context).loginUser
		}, fixedAvatar, city, sector, points, null, badgesIds)
	}

	override fun hasDeterminedProgress(): Boolean {
		return true
	}

	override fun isCancellable(): Boolean {
		return false
	}
}
