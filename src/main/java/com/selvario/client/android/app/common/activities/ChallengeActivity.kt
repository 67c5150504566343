/*
 * Reads a game list item handed over through the application's objectSharingCache, builds a
 * TaskContext from the case's first task, and fills the title bar and the challenge fragment from
 * it. The screen must be opened through invoke, since onCreate finishes at once when the cache key
 * or the task is missing. The chosen fragment gets the same context and style, and reaches back
 * through from(fragment), the title methods and finishOk. Skipping runs a SkipTask as a background
 * task whose result comes back in onCurrentBackgroundTaskFinishedOk, while fullscreenMode is
 * shared by setFullscreenMode and onBackPressed.
 */
package com.selvario.client.android.app.common.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity
import com.selvario.client.android.app.common.dialog.SkipConfirmationDialog
import com.selvario.client.android.app.common.flex.style.Style
import com.selvario.client.android.app.common.fragments.tasks.*
import com.selvario.client.android.app.common.helpers.TaskIdHelper
import com.selvario.client.android.app.common.helpers.TaskNamingHelper
import com.selvario.client.android.app.common.integration.FullscreenToggleActivity
import com.selvario.client.android.app.common.model.TaskContext
import com.selvario.client.android.app.common.model.TaskListGameListItem
import com.selvario.client.android.app.common.model.constants.*
import com.selvario.client.android.app.common.module.ChallengeSupportModule
import com.selvario.client.android.app.common.module.TaskSkipBehaviourModule
import com.selvario.client.android.app.common.tasks.SkipTask

import uk.co.senab.photoview.PhotoView

/**
 * Hosts the current challenge of a game: the task title bar (name, progress and skip button) and
 * the challenge fragment chosen by the task's operator. When the challenge ends it opens the
 * challenge transition.
 */
open class ChallengeActivity : BackgroundTaskActivity(), FullscreenToggleActivity {

    companion object {
        private const val ARG_ITEM = "item"
        private const val ARG_STYLE = "style"
        /**
         * Tag under which onCreate adds the challenge fragment, so that onBackPressed can find it
         * again.
         */
        private const val FRAGMENT_TAG = "challenge"

        /**
         * Starts the challenge of the item's current task. The item travels as a key into
         * objectSharingCache, and the style as its id.
         */
        @JvmOverloads
        fun invoke(context: Activity, item: TaskListGameListItem, style: Style? = null) {
            val intent = Intent(context, ChallengeActivity::class.java)
            // The Intent carries only the key returned by saveForLater; onCreate reads it back
            // with getStringExtra and takes the entry out with getAndRemove.
            intent.putExtra(ARG_ITEM, SelvarioClientApplication.from(context).objectSharingCache.saveForLater(item))
            if (style != null) {
                intent.putExtra(ARG_STYLE, style.id)
            }
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }

        /**
         * Null when the fragment is not attached or is hosted by another activity.
         */
        fun from(fragment: Fragment): ChallengeActivity? = fragment.activity as? ChallengeActivity
    }

    /**
     * Set in onCreate and left null when onCreate finishes early, which is why finishOk checks it
     * before starting the transition.
     */
    protected var taskContext: TaskContext? = null
    protected var style: Style? = null
    private var titleView: TextView? = null
    /**
     * True while the fullscreen container replaces the content; onBackPressed leaves fullscreen
     * before going back.
     */
    private var fullscreenMode = false

    override fun showProgressView(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key, an entry already taken, or an entry of another type all give a null item.
        val item = intent.getStringExtra(ARG_ITEM)?.let {
            SelvarioClientApplication.from(this).objectSharingCache.getAndRemove<Any>(it) as? TaskListGameListItem
        }
        // The current task is the first one of the case's task list.
        val task = item?.data?.taskList?.firstOrNull()
        if (item == null || task == null) {
            finish()
            return
        }
        // The workflow's URI serves as the workflow id of the context.
        val ctx = TaskContext(item.workflow, item.workflow.uri, item.data.executionId, item.data.caseId, task)
        taskContext = ctx

        val selector = SelvarioClientApplication.from(this).flexConfig.styleSelector
        // The default 0 is never read, because the extra is known to exist; without the extra the
        // selector picks a style for the workflow, and with no selector the style stays null and
        // no styling is applied.
        style = if (intent.hasExtra(ARG_STYLE)) selector?.getStyle(intent.getIntExtra(ARG_STYLE, 0)) else selector?.getStyle(ctx.workflow)
        // The theme must be set before the layout is inflated.
        style?.getTheme(ctx)?.let { setTheme(it) }

        setContentView(R.layout.activity_challenge_main)
        titleView = findViewById(R.id.activity_challenge_tasktitle_title)
        setChallengeName(TaskNamingHelper.getTaskName(this, task, ctx.workflow))
        showProgress(item.gameProgress)
        setupSkip(ctx)
        style?.applyStyleToChallengeWindow(this)

        // On recreation the fragment manager restores the fragment under the same tag, so a new
        // one is made only on the first creation.
        if (savedInstanceState == null) {
            val fragment = createChallengeFragment(ctx)
            // The context and style are handed over before the transaction is committed.
            fragment.taskContext = ctx
            fragment.setStyle(style)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.activity_challenge_content, fragment, FRAGMENT_TAG)
                    .commit()
        }
    }

    /**
     * A registered ChallengeSupportModule that supports the operator chooses first; otherwise the
     * built-in table does, and operators it does not know get the Unknown challenge.
     */
    protected open fun createChallengeFragment(ctx: TaskContext): ChallengeFragment {
        val task = ctx.task
        val operator = task.operator
        // Modules are asked in the order getModules returns them, and the first that supports the
        // context builds the fragment; a task without an operator never reaches them.
        for (module in SelvarioClientApplication.from(this).getModules(ChallengeSupportModule::class.java)) {
            if (operator != null && module.supportsOperator(ctx)) return module.handleOperator(ctx)
        }
        if (operator == null) return UnknownChallengeFragment()
        // For example an OPER_IMAGE_SELIMGS task gets a SelectImagesChallengeFragment in
        // MULTI_SELECTION mode, and an operator matching no branch gets the Unknown challenge.
        return when {
            isOneOf(operator, OPER_QUEST_QUESTIONNAIRE, OPER_QUEST_SURVEY, OPER_QUEST_QUESTIMAGE,
                    OPER_QUEST_QUESTVIDEO, OPER_QUEST_QUESTAUDIO) -> QuestChallengeFragment()
            isOneOf(operator, OPER_QUEST_ASSIGNPUNCT, OPER_QUEST_SENDOPINION) -> ChallengeSendRatingFragment()
            eq(operator, OPER_QUEST_TYPEINFO) -> TypeInfoChallenge()
            eq(operator, OPER_QUEST_ORDERTERMS) -> OrderTermsChallengeFragment()
            isOneOf(operator, OPER_QUEST_TERMSDEFS, OPER_IMAGE_RELIMGTERMS) -> TermsAndDefinitionsChallengeFragment()
            eq(operator, OPER_IMAGE_IDTERMS) -> IdTermsImageChallengeFragment()
            eq(operator, OPER_IMAGE_SELIMG) -> selectImages(SelectImagesChallengeFragment.SelectionMode.SINGLE_SELECTION)
            eq(operator, OPER_IMAGE_SELIMGS) -> selectImages(SelectImagesChallengeFragment.SelectionMode.MULTI_SELECTION)
            eq(operator, OPER_IMAGE_SELORDER) -> selectImages(SelectImagesChallengeFragment.SelectionMode.ORDERED_SELECTION)
            isOneOf(operator, OPER_IMAGE_SELAREAS, OPER_IMAGE_SELORDERAREAS) -> SelectImageAreasChallengeFragment()
            isOneOf(operator, OPER_IMAGE_SENDIMAGE, OPER_MOBILE_TAKEPHOTO, OPER_MOBILE_TAKESELFIE) -> SendImageTaskFragment()
            eq(operator, OPER_MOBILE_CHECKIN) -> CheckInChallengeFragment()
            eq(operator, OPER_AUDIO_SENDAUDIO) -> RecordAndSendAudioChallenge()
            isOneOf(operator, OPER_INFO_TEXT, OPER_INFO_WEB, OPER_INFO_VIDEO, OPER_IMAGE_VIEWIMAGES,
                    OPER_AUDIO_LISTENAUDIO) -> InfoChallengeFragment()
            eq(operator, OPER_INFO_EXTENDED) -> ExtendedInfoChallengeFragment()
            "userchoice" == operator.uri -> UserChoiceChallenge()
            else -> UnknownChallengeFragment()
        }
    }

    private fun selectImages(mode: SelectImagesChallengeFragment.SelectionMode): ChallengeFragment {
        return SelectImagesChallengeFragment().apply { setMode(mode) }
    }

    /**
     * A null progress hides the whole progress group; a value of 40 sets the bar to 40 and the
     * text to "40%".
     */
    private fun showProgress(progress: Int?) {
        val progressCnt = findViewById<View>(R.id.activity_challenge_tasktitle_progress_cnt)
        if (progress == null) {
            progressCnt.visibility = View.GONE
            return
        }
        findViewById<ProgressBar>(R.id.activity_challenge_tasktitle_progress_bar).progress = progress
        findViewById<TextView>(R.id.activity_challenge_tasktitle_progress_text).text = "$progress%"
    }

    /**
     * The skip button shows for tasks that are not required, or as the TaskSkipBehaviourModule
     * decides when one is registered. Skipping asks for confirmation, then sends the skip.
     */
    private fun setupSkip(ctx: TaskContext) {
        val skipBtn = findViewById<View>(R.id.activity_challenge_tasktitle_skipBtn)
        // A null isRequired counts as not required, so only a task marked true cannot be skipped
        // by default.
        val canSkip = ctx.task.isRequired != true
        val skipModule = SelvarioClientApplication.from(this).getModule(TaskSkipBehaviourModule::class.java)
        // With a module registered the button shows even for a required task, and the module
        // decides on each tap.
        skipBtn.visibility = if (canSkip || skipModule != null) View.VISIBLE else View.GONE
        skipBtn.setOnClickListener {
            // Taps are ignored while a background task runs, so a second skip cannot start on top
            // of one in progress.
            if (isBackgroundTaskRunning()) return@setOnClickListener
            val confirm = {
                SkipConfirmationDialog.from(this, ctx.task, ctx) {
                    // The "skiptask" prefix is what lets onCurrentBackgroundTaskFinishedOk
                    // recognise this task's result.
                    SkipTask(this, TaskIdHelper.newTaskId("skiptask"), ctx).attachTo(this).execute()
                }.show()
            }
            if (skipModule != null) {
                // Only an answer of true opens the confirmation; false or null leaves the
                // challenge as it is.
                skipModule.allowSkip(canSkip, ctx.task, ctx) { allowed -> if (allowed == true) confirm() }
            } else {
                confirm()
            }
        }
    }

    override fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {
        super.onCurrentBackgroundTaskFinishedOk(taskId, result)
        // A result of true ends the challenge like a finished one; any other result shows a
        // generic error and keeps the user on the challenge.
        if (hasTaskIdPrefix(taskId, "skiptask")) {
            if (result == true) finishOk()
            else Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show()
        }
    }

    fun setChallengeName(name: String?) {
        titleView?.text = name
    }

    fun setChallengeName(rscId: Int) {
        titleView?.setText(rscId)
    }

    fun hideChallengeName() {
        titleView?.visibility = View.GONE
    }

    fun showChallengeName() {
        titleView?.visibility = View.VISIBLE
    }

    /**
     * The challenge is over: the transition that follows it opens, and this screen closes.
     */
    fun finishOk() {
        // A second call while the activity is already finishing would otherwise open the
        // transition twice.
        if (isFinishing) return
        // Without a context there is no transition to open, and the screen just closes.
        taskContext?.let { ChallengeTransitionActivity.invoke(this, it, style) }
        finish()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ChallengeFragment
        // The fragment gets the first chance to consume back, then fullscreen is left, and only
        // then does the activity go back.
        if (fragment?.onBackPressed() == true) return
        if (fullscreenMode) {
            setFullscreenMode(false)
            return
        }
        super.onBackPressed()
    }

    override fun setFullscreenMode(fullscreenMode: Boolean) {
        this.fullscreenMode = fullscreenMode
        // The fullscreen container and the normal content always have opposite visibility, and the
        // matching window style is applied for each mode.
        fullscreenContainer.visibility = if (fullscreenMode) View.VISIBLE else View.GONE
        contentView.visibility = if (fullscreenMode) View.GONE else View.VISIBLE
        if (fullscreenMode) style?.applyStyleToChallengeWindowFullscreen(this)
        else style?.applyStyleToChallengeWindow(this)
    }

    override fun getFullscreenContainer(): ViewGroup = findViewById(R.id.activity_challenge_fullscreen)

    override fun getFullscreenVideoView(): ViewGroup = findViewById(R.id.activity_challenge_fullscreen_video)

    override fun getFullscreenImageView(): PhotoView = findViewById(R.id.activity_challenge_fullscreen_image)

    /**
     * These views are looked up on every call, so they are valid only after setContentView in
     * onCreate.
     */
    override fun getContentView(): View = findViewById(R.id.activity_challenge_main)
}
