/*
 * Shows the game list screen in either list mode or downloads mode, chosen by a boolean intent
 * extra. On creation and on every resume it starts two background tasks, one for the game list and
 * one for badge info. Their results come back through onCurrentBackgroundTaskFinishedOk and are
 * routed by task id prefix. Game lists are filtered and shown in a new fragment, and badge lists
 * may open the badge screen. Any failure shows a generic toast.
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
import com.selvario.client.android.app.common.model.GameListItem
import com.selvario.client.android.app.common.tasks.GetGameListTask
import gal.xunta.alertasissga.R
import gal.xunta.alertasissga.fragments.GameListFragment
import gal.xunta.alertasissga.menu.MainNavMenu

class GameListActivity : BackgroundTaskActivity(), UpdateActionListener {

	/**
	 * Read once in onCreate, then copied into each new GameListFragment and into the navigation
	 * menu.
	 */
	private var downloadMode: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A missing intent and a missing extra both give false, the plain list mode.
		downloadMode = intent?.getBooleanExtra(ARG_DOWNLOAD_MODE, false) ?: false

		setContentView(R.layout.activity_gamelist_main)

		val actGameList = findViewById<View>(R.id.act_gamelist_gamelist)
		val actDownloads = findViewById<View>(R.id.act_gamelist_downloads)

		// Download mode shows the downloads container and hides the list container, and the other
		// mode does the reverse.
		if (downloadMode) {
			setupToolbar(true, true)
			actGameList.visibility = View.GONE
			actDownloads.visibility = View.VISIBLE
		} else {
			setupToolbar(false, false)
			actGameList.visibility = View.VISIBLE
			actDownloads.visibility = View.GONE
		}

		addUpdateMenuFragment(true)
		addMenuFragment(MainNavMenu().setHideDownloads(downloadMode))

		// launch all tasks
		onUpdateAction()
	}

	/**
	 * Each task id starts with a fixed prefix that onCurrentBackgroundTaskFinishedOk matches to
	 * route the result, so the prefixes here and there must stay identical.
	 */
	override fun onUpdateAction() {
		// get game list
		GetGameListTask(this, newTaskId("getgamelistt01")).attachTo(this).execute(0, 50)
		// start get badges info
		GetGalleryInfoTask(this, newTaskId("getbadgestask2")).attachTo(this).execute()
	}

	//region GAME LIST
	private fun changeGameListElements(list: List<GameListItem>) {
		// The configured filter runs before display, so items it drops never reach the fragment.
		val filteredGameList = SelvarioClientApplication.from(this).flexConfig.gameListFilter.filter(list)

		// A new fragment replaces the previous one on each result, so every refresh rebuilds the
		// list with a fade.
		val gameList = GameListFragment()
		gameList.downloadMode = downloadMode
		gameList.setElements(this, filteredGameList)

		val ft = supportFragmentManager.beginTransaction()
		ft.setCustomAnimations(com.selvario.client.android.app.common.R.anim.fade_in, com.selvario.client.android.app.common.R.anim.fade_out)
		ft.replace(R.id.gamelist_fragment, gameList)
		ft.commit()
	}
	//endregion


	override fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {
		super.onCurrentBackgroundTaskFinishedOk(taskId, result)
		// Only the List type is checked at run time, and element types are assumed by the
		// unchecked casts.
		if (hasTaskIdPrefix(taskId, "getgamelistt01") && result is List<*>) {
			@Suppress("UNCHECKED_CAST")
			changeGameListElements(result as List<GameListItem>)
		} else if (hasTaskIdPrefix(taskId, "getbadgestask2") && result is List<*>) {
			@Suppress("UNCHECKED_CAST")
			checkBadgesForUser(result as List<BadgeGotInfo>)
		}
	}

	private fun checkBadgesForUser(result: List<BadgeGotInfo>) {
		// If the user has 3 badges marked got and the stored count is 2, the code stores 3 and
		// opens the badge screen. An equal or lower count does nothing, so the screen opens once
		// per increase.
		val badgesCount = result.filter { it.got }.count()
		if (badgesCount > SelvarioClientApplication.from(this).userBadgesCount) {
			// save badges count
			SelvarioClientApplication.from(this).userBadgesCount = badgesCount
			// notify badge acquired
			BadgeGotActivity(this)
		}
	}

	override fun onCurrentBackgroundTaskFinishedError(taskId: String, error: Throwable?, message: String?) {
		super.onCurrentBackgroundTaskFinishedError(taskId, error, message)
		// A failure from either task shows this same toast.
		Toast.makeText(this, com.selvario.client.android.app.common.R.string.error_unknown, Toast.LENGTH_LONG).show()
	}

	override fun showProgressView(): Boolean {
		return false
	}

	override fun onResume() {
		super.onResume()
		// refresh game list
		onUpdateAction()
	}

	companion object {
		val ARG_DOWNLOAD_MODE: String = "downMode"

		/**
		 * Lets callers start the activity as GameListActivity(context) or
		 * GameListActivity(context, true).
		 */
		operator fun invoke(context: Context, downloadMode: Boolean = false) {
			context.startActivity(
				Intent(context, GameListActivity::class.java)
					.putExtra(ARG_DOWNLOAD_MODE, downloadMode)
			)
		}
	}
}
