/*
 * Shows the player's games as a styled list and turns a tap into the next step. In download mode a
 * tap opens the game's document link. Otherwise it accepts a segmentation, opens an unfinished
 * game or restarts a finished one through a background task. Task results replace the list through
 * setElements and then open the game kept in lastSelectedGameForExec, if the new list still holds
 * it by workflow URI. A game-finished event marks the matching entry finished and redraws the
 * rows.
 */
package gal.xunta.alertasissga.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.activities.ChallengeActivity
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskListFragment
import com.selvario.client.android.app.common.events.GameFinishedEvent
import com.selvario.client.android.app.common.helpers.ErrorHelper
import com.selvario.client.android.app.common.helpers.TaskIdHelper
import com.selvario.client.android.app.common.model.GameListItem
import com.selvario.client.android.app.common.model.TaskListGameListItem
import com.selvario.client.android.app.common.tasks.AcceptSegmentationTask
import com.selvario.client.android.app.common.tasks.subtasks.ExecutionSubTask
import com.selvario.client.android.app.common.tasks.subtasks.toTask
import com.selvario.client.android.app.common.utils.StringUtils

import gal.xunta.alertasissga.R
import gal.xunta.alertasissga.style.IssgaStyle

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameListFragment : BackgroundTaskListFragment(), AdapterView.OnItemClickListener {

    companion object {
        private const val PDF_URL_META = "pub_doc_url"
    }

    /**
     * Set this before setElements and onCreate, since both the filter and the adapter's
     * showFinished read it.
     */
    var downloadMode = false
    private var element : List<GameListItemWithStyle>? = null
    /**
     * The game whose tap started the running task, so its result can open that game; cleared once
     * a result list arrives.
     */
    private var lastSelectedGameForExec : GameListItemWithStyle? = null

    /**
     * In download mode only games with a non-empty document URL stay. Slots come from index % 4 +
     * 1, counted after filtering, so positions 0 to 5 get styles 1, 2, 3, 4, 1, 2.
     */
    fun setElements(context: Context, elements: Collection<GameListItem>) {
        val styleSelector = SelvarioClientApplication.from(context).flexConfig.styleSelector
        // Styles cycle through the four style slots
        element = elements
                .filter { !downloadMode || StringUtils.isNotEmpty(it.getWorkflowMetadata(PDF_URL_META)) }
                .mapIndexed { index, it -> GameListItemWithStyle(it, styleSelector.getStyle(index % 4 + 1) as IssgaStyle) }
                .toList()

        // The adapter is only replaced once one exists, so a call before onCreate just stores the
        // list for onCreate to use.
        if (listAdapter != null && listAdapter is GameListAdapter) {
            listAdapter = GameListAdapter(this.context!!, 0, element!!, this).apply { showFinished = !downloadMode }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment the system rebuilds has had no setElements call, so its list starts empty.
        listAdapter = GameListAdapter(context!!, 0, element ?: listOf(), this).apply { showFinished = !downloadMode }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gamelist, null)
    }

    override fun onItemClick(adapter: AdapterView<*>?, view: View, position: Int, rowId: Long) {
        val item = listAdapter?.getItem(position) as GameListItemWithStyle

        // In download mode a tap only opens the document link and never starts a task.
        if (downloadMode) {
            val metaUrl = item.item.getWorkflowMetadata(PDF_URL_META)
            if (StringUtils.isNotEmpty(metaUrl))
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(metaUrl)))
                } catch (ignored: Exception) {
                }
            return
        }

        // Taps made while a background task runs are dropped, so no second task starts from here.
        if (isBackgroundTaskRunning())
            return

        // A segmentation is accepted first; the task result lists the games again, and
        // onCurrentBackgroundTaskFinishedOk opens the one with the same URI.
        if (item.item.isSegmentation) {
            lastSelectedGameForExec = item
            AcceptSegmentationTask(context, TaskIdHelper.newTaskId("acceptwf"))
                    .attachTo(this).execute(item.item.workflow.uri)
        } else if (!item.item.isFinished) {
            invokeChallengeActivity(item)
        } else {
            // Restarting needs the execution and case ids, so the entry must be a
            // TaskListGameListItem.
            toTask(context!!, TaskIdHelper.newTaskId("restartgamet01"), ExecutionSubTask::class) { t ->
                lastSelectedGameForExec = item
                val tl = (item.item as TaskListGameListItem)
                t.restartExecutionAndGetGames(tl.data.executionId, tl.data.caseId)
            }.attachTo(this).execute()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameFinished(event: GameFinishedEvent) {
        // Only task-list games are tracked; other events, and events that arrive before any list
        // was set, are ignored.
        if (event.gameListItem == null || event.gameListItem !is TaskListGameListItem)
            return

        // Matched by workflow URI; the flag is changed on the shared item in place, so notifying
        // the adapter is enough to redraw it.
        val elementToChangeState = (element?: return).firstOrNull { event.gameListItem.workflow.uri == it.item.workflow.uri }
        if (elementToChangeState != null) {
            elementToChangeState.item.isFinished = true
            (listAdapter as? GameListAdapter)?.notifyDataSetChanged()
        }
    }


    override fun onCurrentBackgroundTaskFinishedOk(taskId: String?, result: Any?) {
        super.onCurrentBackgroundTaskFinishedOk(taskId, result)

        // Each task id carries the prefix given when the task was created in onItemClick, which
        // tells the results apart.
        if (TaskIdHelper.hasPrefix(taskId, "acceptwf")) {
            val games = result as List<GameListItem>

            setElements(context!!, games)

            // The remembered game is looked up in the new list, skipping segmentations, and opened
            // with its old style so its colour stays the same.
            lastSelectedGameForExec?.let { lastSelected ->
                games.find { !it.isSegmentation && it.workflow.uri == lastSelected.item.workflow.uri }
                ?.let {
                    invokeChallengeActivity(GameListItemWithStyle(it, lastSelected.style))
                }}
            lastSelectedGameForExec = null

        } else if (TaskIdHelper.hasPrefix(taskId, "restartgamet01")) {
            // A null result leaves both the list and the remembered game untouched.
            val games = result as List<GameListItem>?

            if (games != null) {
                setElements(context!!, games)

                lastSelectedGameForExec?.let { lastSelected ->
                    games.find { !it.isSegmentation && it.workflow.uri == lastSelected.item.workflow.uri }
                        ?.let {
                            invokeChallengeActivity(GameListItemWithStyle(it, lastSelected.style))
                        }}
                lastSelectedGameForExec = null
            }
        }
    }

    private fun invokeChallengeActivity(item: GameListItemWithStyle) {
        ChallengeActivity.invoke(activity!!, item.item as TaskListGameListItem, item.style)
    }

    /**
     * Connection errors get their own message; every other failure shows the generic one.
     */
    override fun onCurrentBackgroundTaskFinishedError(taskId: String?, error: Throwable?, message: String?) {
        super.onCurrentBackgroundTaskFinishedError(taskId, error, message)

        if (ErrorHelper.isNoConnectionError(error))
            Toast.makeText(context, com.selvario.client.android.app.common.R.string.error_noconnection, Toast.LENGTH_LONG).show()
        else
            Toast.makeText(context, com.selvario.client.android.app.common.R.string.error_unknown, Toast.LENGTH_LONG).show()
    }
}
