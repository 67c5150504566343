/*
 * Plays a full-screen transition after a task ends and then closes itself. The companion's invoke
 * and invokeDemo let an optional ChallengeTransitionActivityProvider module take over first.
 * Otherwise they start this class, or the class the module selects, with a cache key for the
 * previous TaskContext and an optional style id, or with demo extras. onCreate resolves the style
 * and theme before inflating the layout, binds TransitionHolder, then runs begin() or
 * beginDemoMode(). begin() loads the game list and challenge result in a background task, and
 * onDataLoaded chooses badges or points, a next-challenge animation that launches the next
 * challenge, or a game-finished animation. Continuations are posted through postContinuation so
 * that onStop and onRestart can drop and re-post the pending one.
 */
package com.selvario.client.android.app.common.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity
import com.selvario.client.android.app.common.events.GameFinishedEvent
import com.selvario.client.android.app.common.flex.style.Style
import com.selvario.client.android.app.common.helpers.TaskIdHelper
import com.selvario.client.android.app.common.model.GameListItem
import com.selvario.client.android.app.common.model.ImageAnimationReference
import com.selvario.client.android.app.common.model.TaskContext
import com.selvario.client.android.app.common.model.TaskListGameListItem
import com.selvario.client.android.app.common.module.ChallengeTransitionActivityProvider
import com.selvario.client.android.app.common.tasks.GameListAndChallengeResult
import com.selvario.client.android.app.common.tasks.GetGameListAndChallengeResultTask
import com.selvario.client.android.app.common.tasks.GetSummaryTask
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.utils.ViewAnimationUtils
import com.selvario.client.android.app.common.utils.runDelayed

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor

import org.greenrobot.eventbus.EventBus

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

open class ChallengeTransitionActivity : BackgroundTaskActivity() {

    /**
     * Holds the latest continuation posted by postContinuation that has not run yet. onStop clears
     * the handler, and onRestart posts this one again.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Counts loadData calls; onCurrentBackgroundTaskFinishedError reads it to limit reloads.
     */
    private var retry = 0
    /**
     * Time at which begin() started loading, used by onDataLoaded to keep the loading view up for
     * at least 500 ms.
     */
    private var timeRecord: Long = 0

    companion object {
        /**
         * Extra keys: the first carries an objectSharingCache key rather than the TaskContext
         * itself, and the second carries a Style id.
         */
        private const val ARG_PREVTASKCTX = "prevTaskCtx"
        private const val ARG_STYLE = "style"

        /**
         * Starts a demo scenario (only shows one badge if BADGE is present on the demo)
         */
        fun invokeAsDemo_Next(context: Context) = invokeDemo(context, "next")

        /**
         * Each demo launcher passes a mode string that beginDemoMode matches exactly. A mode
         * containing "badge" makes doShowRewardsGiven use generateDemoBadges, and every mode
         * containing "points" passes 45 points.
         */
        fun invokeAsDemo_Finished(context: Context) = invokeDemo(context, "finished")

        fun invokeAsDemo_BadgeNext(context: Context) = invokeDemo(context, "badge+next")

        fun invokeAsDemo_PointsNext(context: Context) = invokeDemo(context, "points+next")

        fun invokeAsDemo_PointsBadgeNext(context: Context) = invokeDemo(context, "points+badge+next")

        fun invokeAsDemo_BadgeFinished(context: Context) = invokeDemo(context, "badge+finished")

        fun invokeAsDemo_PointsFinished(context: Context) = invokeDemo(context, "points+finished")

        fun invokeAsDemo_PointsBadgeFinished(context: Context) = invokeDemo(context, "points+badge+finished")

        /**
         * Builds the intent for a demo scenario (only shows one badge if BADGE is present on the demo)
         */
        fun intentAsDemo_Next(context: Context) = intentAsDemo(context, "next")

        /**
         * These only build the intent for the same demo modes. The caller starts it, so no slide
         * animation is applied here.
         */
        fun intentAsDemo_Finished(context: Context) = intentAsDemo(context, "finished")

        fun intentAsDemo_BadgeNext(context: Context) = intentAsDemo(context, "badge+next")

        fun intentAsDemo_PointsNext(context: Context) = intentAsDemo(context, "points+next")

        fun intentAsDemo_PointsBadgeNext(context: Context) = intentAsDemo(context, "points+badge+next")

        fun intentAsDemo_BadgeFinished(context: Context) = intentAsDemo(context, "badge+finished")

        fun intentAsDemo_PointsFinished(context: Context) = intentAsDemo(context, "points+finished")

        fun intentAsDemo_PointsBadgeFinished(context: Context) = intentAsDemo(context, "points+badge+finished")

        /**
         * Starts the transition that follows the given previous task
         */
        @JvmOverloads
        fun invoke(context: Activity, previousTaskContext: TaskContext, style: Style? = null) {
            // The module gets the first chance. A true return means it handled the launch, and no
            // intent is built here.
            val appConfig = SelvarioClientApplication.from(context).getModule(ChallengeTransitionActivityProvider::class.java)
            if (appConfig == null || !appConfig.invokeChallengeTransitionActivity(context, previousTaskContext)) {
                createIntentAndInvoke(context, previousTaskContext, style)
            }
        }

        private fun createIntentAndInvoke(from: Activity, prevTaskContext: TaskContext, style: Style? = null) {
            // selectChallengeTransitionClass receives null here, so the chosen class cannot depend
            // on the previous task context.
            val clazz = getChallengeTransitionActivityClass(from, null)
            val intent = Intent(from, clazz)
            // Only the key returned by saveForLater goes into the intent. onCreate retrieves the
            // context with getAndRemove, so the key works once.
            intent.putExtra(ARG_PREVTASKCTX, SelvarioClientApplication.from(from).objectSharingCache.saveForLater(prevTaskContext))
            if (style != null) {
                // The style travels as its id, and onCreate resolves it again through the flex
                // config's style selector.
                intent.putExtra(ARG_STYLE, style.id)
            }

            from.startActivity(intent)
            from.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }

        /**
         * Starts a demo scenario
         */
        fun invokeDemo(context: Context, demoMode: String) {
            val appConfig = SelvarioClientApplication.from(context).getModule(ChallengeTransitionActivityProvider::class.java)
            if (appConfig == null || !appConfig.invokeDemoChallengeTransitionActivity(context, demoMode)) {
                createIntentAndInvokeDemo(context, demoMode)
            }
        }

        private fun createIntentAndInvokeDemo(from: Context, demoMode: String) {
            from.startActivity(intentAsDemo(from, demoMode))
            // overridePendingTransition exists only on Activity, so launching from another Context
            // uses the default animation.
            if (from is Activity) {
                from.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
            }
        }

        private fun intentAsDemo(from: Context, demoMode: String): Intent {
            val clazz = getChallengeTransitionActivityClass(from, null)
            val intent = Intent(from, clazz)
            // onCreate's demo branch is taken only when the task-context extra is absent and this
            // flag is true.
            intent.putExtra("isDemo", true)
            intent.putExtra("demo", demoMode)
            return intent
        }

        private fun getChallengeTransitionActivityClass(from: Context, prevTaskCtx: TaskContext?): Class<out ChallengeTransitionActivity> {
            val appConfig = SelvarioClientApplication.from(from).getModule(ChallengeTransitionActivityProvider::class.java)
            // With no module, or a module that returns null, this base class is used.
            return appConfig?.selectChallengeTransitionClass(prevTaskCtx) ?: ChallengeTransitionActivity::class.java
        }
    }

    /**
     * Selects which view groups showContainer fades in. NONE hides them all, and the reward
     * containers show points, a badge or both.
     */
    enum class Container {
        LOADING, NEXT, FINISH, BADGES, POINTS, POINTSBADGE, NONE
    }


    /**
     * Caches the layout's views once per onCreate. A field is null when the layout from
     * contentViewResource lacks that id, but the loading, next, finish and badges containers and
     * the loading animation are dereferenced with !! elsewhere, so the layout must provide them.
     */
    class TransitionHolder {

        var loadingCnt: ViewGroup? = null
        var loadingAnimation: GifImageView? = null
        var nextCnt: ViewGroup? = null
        var nextAnimation: GifImageView? = null
        var nextText: TextView? = null
        var finishCnt: ViewGroup? = null
        var finishAnimation: GifImageView? = null
        var finishText: TextView? = null
        var rewardsCnt: View? = null
        var pointsCnt: View? = null
        var pointsText: TextView? = null
        var badgesCnt: ViewGroup? = null
        var badgesAnimation: GifImageView? = null
        var badgeName: TextView? = null
        var badgeDescription: TextView? = null
        var badgeImage: DynamicLoadingImageView? = null

        companion object {
            /**
             * Must run after setContentView, since every lookup goes through the activity's
             * current content view.
             */
            fun from(view: ChallengeTransitionActivity): TransitionHolder {
                val holder = TransitionHolder()
                holder.loadingCnt = view.findViewById(R.id.act_challenge_transition_loading_cnt)
                holder.loadingAnimation = view.findViewById(R.id.act_challenge_transition_loading_animation)
                holder.nextCnt = view.findViewById(R.id.act_challenge_transition_next_cnt)
                holder.nextAnimation = view.findViewById(R.id.act_challenge_transition_next_animation)
                holder.nextText = view.findViewById(R.id.act_challenge_transition_next_text)
                holder.finishCnt = view.findViewById(R.id.act_challenge_transition_finish_cnt)
                holder.finishAnimation = view.findViewById(R.id.act_challenge_transition_finish_animation)
                holder.finishText = view.findViewById(R.id.act_challenge_transition_finish_text)
                holder.rewardsCnt = view.findViewById(R.id.act_challenge_transition_rewards_cnt)
                holder.pointsCnt = view.findViewById(R.id.act_challenge_transition_points_cnt)
                holder.pointsText = view.findViewById(R.id.act_challenge_transition_points_text)
                holder.badgesCnt = view.findViewById(R.id.act_challenge_transition_badges_cnt)
                holder.badgesAnimation = view.findViewById(R.id.act_challenge_transition_badges_animation)
                holder.badgeName = view.findViewById(R.id.act_challenge_transition_badge_name)
                holder.badgeImage = view.findViewById(R.id.act_challenge_transition_badge_img)
                holder.badgeDescription = view.findViewById(R.id.act_challenge_transition_badge_description)
                return holder
            }
        }

    }

    /**
     * Stays null in demo mode; in the normal path onCreate finishes early if it cannot be
     * restored.
     */
    protected var previousTaskContext: TaskContext? = null
    protected var holder: TransitionHolder? = null
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity.
     */
    protected val handler = Handler()
    protected var style: Style? = null

    protected var isDemo: Boolean = false
    protected var demoMode: String = ""


    /**
     * Returns false to the base class; this activity shows its own loading container in
     * onCurrentBackgroundTaskStarted instead.
     */
    override fun showProgressView(): Boolean {
        return false
    }

    /**
     * Subclasses may supply another layout, but it must contain the ids TransitionHolder.from
     * looks up.
     */
    protected open fun contentViewResource(): Int {
        return R.layout.activity_challenge_transition_main
    }

    /**
     * Demo mode always uses the style the selector returns for id 1, with no task context.
     */
    protected open fun getDemoStyle(): Style {
        val selector = SelvarioClientApplication.from(this).getFlexConfig().styleSelector
        return selector.getStyle(1)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starting the flow waits until the layout is inflated and holder is bound, because every
        // show method uses holder.
        var methodToBegin: (() -> Unit)? = null
        if (intent.hasExtra(ARG_PREVTASKCTX)) {
            isDemo = false
            // A rebuilt activity reads the key that onSaveInstanceState stored
            previousTaskContext = SelvarioClientApplication.from(this).objectSharingCache
                    .getAndRemove(savedInstanceState?.getString(ARG_PREVTASKCTX) ?: intent.getStringExtra(ARG_PREVTASKCTX)) as TaskContext?
            // After the process was ended the cache is empty: there is nothing to show
            if (previousTaskContext == null) {
                // Returning before setContentView leaves no layout and no holder, so nothing else
                // in onCreate may run.
                finish()
                return
            }
            // get the style from the ID if present, otherwise select from CTX
            val selector = SelvarioClientApplication.from(this).getFlexConfig().styleSelector
            if (intent.hasExtra(ARG_STYLE)) {
                // hasExtra was checked, so the default 0 is not used here.
                style = selector.getStyle(intent.getIntExtra(ARG_STYLE, 0))
            } else {
                // Without an explicit id, the style is chosen from the previous task's workflow.
                style = selector.getStyle(previousTaskContext!!.workflow)
            }
            // setTheme must precede setContentView for the theme to affect the inflated views.
            if (style != null) style!!.getTheme(previousTaskContext)?.let { setTheme(it) }
            methodToBegin = { begin() }
        } else if (intent.getBooleanExtra("isDemo", false)) {
            isDemo = true
            style = getDemoStyle()
            if (style != null) style!!.getTheme(null)?.let { setTheme(it) }
            demoMode = intent.getStringExtra("demo")
            methodToBegin = { beginDemoMode() }
        }

        setContentView(contentViewResource())
        holder = TransitionHolder.from(this)

        // apply the style to the windows only
        if (style != null) style!!.applyStyleToChallengeTransitionWindow(this)

        // If the intent carried neither the task-context key nor the demo flag, nothing starts and
        // the layout stays as inflated.
        methodToBegin?.let { it() }

    }

    /**
     * onCreate's getAndRemove already consumed the intent's key, so the context is stored under a
     * fresh key that the rebuilt activity's onCreate prefers over the intent extra.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a cache key goes into the bundle, as in createIntentAndInvoke
        previousTaskContext?.let { outState.putString(ARG_PREVTASKCTX, SelvarioClientApplication.from(this).objectSharingCache.saveForLater(it)) }
    }

    /**
     * Every call passes null items and badges, so the demo badge comes only from
     * generateDemoBadges. For example, "points+next" and "points+badge+next" pass identical
     * arguments and differ only through demoMode containing "badge". An unknown mode shows
     * nothing.
     */
    protected open fun beginDemoMode() {
        when (demoMode) {
            "next" -> doShowNextChallengeTransition(null)
            "finished" -> doShowGameFinished(null)
            "badge+next" -> doShowRewardsGiven(null, null) { doShowNextChallengeTransition(null) }
            "points+next" -> doShowRewardsGiven(null, 45) { doShowNextChallengeTransition(null) }
            "badge+finished" -> doShowRewardsGiven(null, null) { doShowGameFinished(null) }
            "points+finished" -> doShowRewardsGiven(null, 45) { doShowGameFinished(null) }
            "points+badge+next" -> doShowRewardsGiven(null, 45) { doShowNextChallengeTransition(null) }
            "points+badge+finished" -> doShowRewardsGiven(null, 45) { doShowGameFinished(null) }
        }
    }

    /**
     * timeRecord is taken after the load has been started, so the 500 ms minimum in onDataLoaded
     * counts from this moment.
     */
    protected open fun begin() {
        loadData()
        timeRecord = System.currentTimeMillis()
    }

    private fun loadData() {
        val config = SelvarioClientApplication.from(this).getFlexConfig()
        var showBar = false
        if (config != null) {
            showBar = config.showChallengeProgressBar()
        }

        // Each call builds its id from this prefix, and onCurrentBackgroundTaskFinishedOk matches
        // results by the prefix, not the full id.
        val taskId: String = TaskIdHelper.newTaskId("getgamelisttrtask")
        val task = GetGameListAndChallengeResultTask(this, taskId, showBar, false)
        attach(task)
        task.execute(previousTaskContext)
        // Incremented after each start, so the first load leaves retry at 1.
        retry++
    }

    override fun onStop() {
        super.onStop()
        // Drops every pending delayed continuation posted on this handler while stopped; the one
        // kept in pendingRunnable is posted again in onRestart.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * The pending continuation is posted with no delay, so it runs right after the restart rather
     * than after what was left of its original delay.
     */
    override fun onRestart() {
        super.onRestart()
        pendingRunnable?.let { handler.post(it) }
    }

    /**
     * Posts a delayed continuation on handler and keeps it in pendingRunnable until it runs.
     */
    private fun postContinuation(delayMillis: Long, code: () -> Unit) {
        // Clearing happens before code runs, so a continuation that posts another one leaves the
        // new one in pendingRunnable.
        val runnable = Runnable {
            pendingRunnable = null
            code()
        }
        // Only one reference is kept. If a second continuation is posted before the first runs,
        // only the second is re-posted after a stop.
        pendingRunnable = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    /**
     * Shows only the loading container. Its drawable is started only when it is an
     * AnimationDrawable; other drawable types are left unchanged.
     */
    public override fun onCurrentBackgroundTaskStarted(taskId: String) {
        // Skips the view changes when the task starts while the activity is already closing.
        if (!isFinishing) {
            holder?.let {
                it.loadingCnt!!.visibility = View.VISIBLE
                it.nextCnt!!.visibility = View.GONE
                it.finishCnt!!.visibility = View.GONE
                it.badgesCnt!!.visibility = View.GONE

                val animation = it.loadingAnimation!!.drawable
                if (animation is AnimationDrawable) {
                    animation.start()
                }
            }

        }
    }

    public override fun onCurrentBackgroundTaskFinishedOk(taskId: String, resultObj: Any?) {

        // Results of other tasks attached to this activity are ignored.
        if (hasTaskIdPrefix(taskId, "getgamelisttrtask")) {
            onDataLoaded(resultObj as GameListAndChallengeResult)
        }
    }

    /**
     * Scans every game item, and the last item whose workflow uri matches the previous task's
     * workflowId decides the callback. A finished item leads to the finish screen. An unfinished
     * TaskListGameListItem with tasks leads to the next challenge, and one with an empty or null
     * list leads to doShowNoNextChallenge. Other unfinished items leave the callback unchanged.
     */
    protected open fun onDataLoaded(result: GameListAndChallengeResult) {
        var callback: (() -> Unit)? = null
        result.gameList!!.forEach {
            if (previousTaskContext!!.workflowId == it.workflow.uri) {
                if (it.isFinished) {
                    callback = { doShowGameFinished(it) }
                } else if (!it.isFinished && it is TaskListGameListItem) {
                    if (it.data.taskList != null && it.data.taskList.size > 0) {
                        callback = { doShowNextChallengeTransition(it) }
                    } else {
                        callback = { doShowNoNextChallenge(it.data) }
                    }
                }
            }
        }
        // Points are shown only together with at least one badge. With a null or empty badge list,
        // givenPoints is not displayed.
        if (result.givenBadges != null && result.givenBadges!!.size > 0) {
            // With no matching game item the activity closes after the rewards.
            doShowRewardsGiven(result.givenBadges!!, result.givenPoints, callback ?: { finish() })
        } else {
            if (callback != null) {
                // Keeps the loading view up for at least 500 ms after begin(). Data arriving after
                // 120 ms runs the callback after 380 ms more, while data after 700 ms runs it at
                // once.
                val diffTime = System.currentTimeMillis() - timeRecord
                val postponeMillis: Long = 500
                if (diffTime < postponeMillis) {
                    runDelayed(postponeMillis - diffTime) { callback?.let { it() } }
                } else {
                    callback?.let { it() }
                }
            } else {
                // end activity
                finish()
            }
        }
    }

    /**
     * One badge without an image URL; doShowRewardsGiven shows the launcher icon for it in demo
     * mode.
     */
    protected open fun generateDemoBadges(): List<GetSummaryTask.Badge>? {
        val badge = GetSummaryTask.Badge()
        badge.name = "Demo badge"
        badge.description = "Demo description"
        return listOf(badge)
    }

    /**
     * Shows the first badge and/or a points counter, then calls onContinue once. The badge path
     * continues through showImage when its animation or timer ends, and the points path schedules
     * its own continuation only when no badge was shown. With neither badges nor points, no
     * container changes and onContinue is never called.
     */
    protected open fun doShowRewardsGiven(badges: List<GetSummaryTask.Badge>?, givenPoints: Int?, onContinue: (() -> Unit)?) {
        // In demo mode the real badges are replaced by the demo list only when the mode contains
        // "badge"; otherwise the given list, null in every demo call, is used.
        val givenBadges = if (isDemo && demoMode.contains("badge")) generateDemoBadges() else badges
        var shown = false
        if (givenBadges != null) {
            // Only the first badge is displayed, and any further badges in the list are not shown.
            val badge = givenBadges[0]

            holder!!.badgeName?.text = badge.name
            if (holder!!.badgeImage != null) {
                if (isDemo) {
                    // Demo badges have no image URL, so the launcher icon stands in.
                    holder!!.badgeImage!!.setImageResource(R.mipmap.ic_launcher)
                } else {
                    holder!!.badgeImage!!.setImageURL(badge.imageUrl)
                }
            }
            holder!!.badgeDescription?.text = badge.description
            // apply the style
            if (style != null) {
                style!!.applyStyleToBadgeTransition(badge, holder!!.badgesCnt)
            }

            val transition = style!!.getBadgeTransitionAndDoAction(this)
            showImage(holder!!.badgesAnimation, transition, onContinue)
            shown = true
        }

        // 2000 ms applies when there is no style. The counter runs from 0 to givenPoints over half
        // the delay, for example 1000 of 2000 ms, and the continuation fires at the full delay.
        var delay: Long = 2000
        if (givenPoints != null) {
            if (style != null) {
                delay = style!!.pointsTransitionDelayMillis
            }
            holder?.let { h ->
                h.pointsText?.let {
                    ViewAnimationUtils.animateInteger(0, givenPoints, it, delay / 2)
                }
            }
            if (!shown) {
                postContinuation(delay) { onContinue?.invoke() }
            }
        }

        // The container follows which rewards exist: both give POINTSBADGE, only badges give
        // BADGES, and only points give POINTS.
        if (givenBadges != null && givenPoints != null) {
            showContainer(Container.POINTSBADGE)
        } else if (givenBadges != null && givenPoints == null) {
            showContainer(Container.BADGES)
        } else if (givenBadges == null && givenPoints != null) {
            showContainer(Container.POINTS)
        }
    }

    /**
     * The activity finishes after the style's finish animation, or at once when the style gives
     * none. The GameFinishedEvent is posted either way when an item is given, and demo calls pass
     * null, so they post none.
     */
    protected open fun doShowGameFinished(item: GameListItem?) {
        showContainer(Container.FINISH)
        holder!!.finishText?.setText(R.string.chtrans_gamefinished)
        // animation: locate from style
        val transition = if (style != null) style!!.getGameFinishedTransitionAndDoAction(this) else null
        var callback: () -> Unit = { finish() }
        if (transition != null) {
            showFinishTransitionImage(transition, callback)
        } else {
            callback()
        }

        if (item != null) {
            EventBus.getDefault().post(GameFinishedEvent(item))
        }
    }

    /**
     * The NEXT container is shown first; the callback built by showNextChallengeTransitionCallback
     * runs after the transition image, or at once if the style gives none.
     */
    protected open fun doShowNextChallengeTransition(ctl: TaskListGameListItem?) {
        showContainer(Container.NEXT)
        holder!!.nextText?.setText(R.string.chtrans_nextchallenge)
        // animation: locate from style
        val transition = if (style != null) style!!.getNextChallengeTransitionAndDoAction(this) else null
        showNextTransitionImage(transition, showNextChallengeTransitionCallback(ctl))
    }

    /**
     * Demo mode only closes. Otherwise it starts the next challenge, then finishes with the slide
     * animation. If launchChallengeActivity starts nothing because ctl is null or has no tasks,
     * the activity just closes.
     */
    protected open fun showNextChallengeTransitionCallback(ctl: TaskListGameListItem?): () -> Unit {
        return {
            if (isDemo) {
                finish()
            } else {
                launchChallengeActivity(ctl)
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
            }
        }
    }

    /**
     * With no remaining tasks in the matched game, the activity just closes.
     */
    protected open fun doShowNoNextChallenge(ctl: CaseTaskListWithDescriptor) {
        finish()
    }

    /**
     * Most cases hide rewardsCnt rather than pointsCnt and badgesCnt, while BADGES hides pointsCnt
     * and POINTS hides badgesCnt so that only the chosen reward shows inside rewardsCnt.
     */
    protected open fun showContainer(containerRef: Container) {
        val context = this
        when (containerRef) {
            Container.LOADING -> {
                holder!!.let { h ->
                    ViewAnimationUtils.hideFadeOutView(context, h.nextCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.finishCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.rewardsCnt, View.GONE)
                    ViewAnimationUtils.showFadeInView(context, h.loadingCnt)
                }
            }
            Container.NEXT -> {
                holder!!.let { h ->
                    ViewAnimationUtils.hideFadeOutView(context, h.loadingCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.rewardsCnt, View.GONE)
                    ViewAnimationUtils.showFadeInView(context, h.nextCnt)
                    ViewAnimationUtils.hideFadeOutView(context, h.finishCnt, View.GONE)
                }
            }
            Container.FINISH -> {
                holder!!.let { h ->
                    ViewAnimationUtils.hideFadeOutView(context, h.loadingCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.rewardsCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.nextCnt, View.GONE)
                    ViewAnimationUtils.showFadeInView(context, h.finishCnt)
                }
            }
            Container.BADGES -> {
                holder!!.let { h ->
                    ViewAnimationUtils.hideFadeOutView(context, h.loadingCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.nextCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.finishCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.pointsCnt, View.GONE)
                    ViewAnimationUtils.showFadeInView(context, h.rewardsCnt)
                    ViewAnimationUtils.showFadeInView(context, h.badgesCnt)
                }
            }
            Container.POINTS -> {
                holder!!.let { h ->
                    ViewAnimationUtils.hideFadeOutView(context, h.loadingCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.nextCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.finishCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.badgesCnt, View.GONE)
                    ViewAnimationUtils.showFadeInView(context, h.rewardsCnt)
                    ViewAnimationUtils.showFadeInView(context, h.pointsCnt)
                }
            }
            Container.POINTSBADGE -> {
                holder!!.let { h ->
                    ViewAnimationUtils.hideFadeOutView(context, h.loadingCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.nextCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.finishCnt, View.GONE)
                    ViewAnimationUtils.showFadeInView(context, h.rewardsCnt)
                    ViewAnimationUtils.showFadeInView(context, h.badgesCnt)
                    ViewAnimationUtils.showFadeInView(context, h.pointsCnt)
                }

            }
            Container.NONE -> {
                holder!!.let { h ->
                    ViewAnimationUtils.hideFadeOutView(context, h.loadingCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.nextCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.finishCnt, View.GONE)
                    ViewAnimationUtils.hideFadeOutView(context, h.rewardsCnt, View.GONE)
                }
            }
        }
    }

    /**
     * Does nothing unless the item has at least one task. The style is passed on when present so
     * the challenge screen uses the same one.
     */
    protected open fun launchChallengeActivity(tl: TaskListGameListItem?) {
        if (tl != null && tl.data.taskList != null && tl.data.taskList.size > 0) {
            if (style != null) {
                ChallengeActivity.invoke(this, tl, style!!)
            } else {
                ChallengeActivity.invoke(this, tl)
            }
        }
    }

    /**
     * Without an image reference the callback runs immediately and nothing is shown.
     */
    protected open fun showNextTransitionImage(img: ImageAnimationReference?, callback: (() -> Unit)?) {
        if (img != null) {
            showImage(holder!!.nextAnimation, img, callback)
        } else if (callback != null) {
            callback()
        }
    }

    /**
     * Same as showNextTransitionImage, but for the finish animation view.
     */
    protected open fun showFinishTransitionImage(img: ImageAnimationReference?, callback: (() -> Unit)?) {
        if (img != null) {
            showImage(holder!!.finishAnimation, img, callback)
        } else if (callback != null) {
            callback()
        }
    }

    /**
     * Displays img in imageView and calls callback once the display is considered done. Still
     * images, non-animations, loopCount of 0 or less, or a null view use a timer of
     * imgDelayMillis, or 1500 ms when that is not positive. GIF animations wait for the last loop.
     */
    protected fun showImage(imageView: GifImageView?, img: ImageAnimationReference?, callback: (() -> Unit)?) {

        if (img == null) {
            callback?.let { it() }
            return
        }

        imageView?.let {
            // A resource of 0 hides the view but still runs the timing logic below.
            if (img.resource == 0) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.setImageResource(img.resource)
            }
        }

        if (!img.isAnimation || img.loopCount <= 0 || imageView == null) {
            val delay = if (img.imgDelayMillis > 0) img.imgDelayMillis else 1500
            postContinuation(delay.toLong()) { callback?.let { it() } }
        } else {
            // In this branch the view's drawable must be a GifDrawable, as set from img.resource
            // above.
            val gifDrawable = imageView.drawable as GifDrawable
            if (img.loopCount >= 0) {
                gifDrawable.loopCount = img.loopCount
            }
            // continue once the last loop of the animation has completed
            gifDrawable.addAnimationListener { loopNumber ->
                if (loopNumber == img.loopCount - 1 && callback != null) {
                    // Loop numbers count from 0, so with loopCount 3 the callback follows the end
                    // of loop 2, plus imgDelayMillis when that is positive.
                    if (img.imgDelayMillis > 0) {
                        postContinuation(img.imgDelayMillis.toLong()) { callback?.let { it() } }
                    } else {
                        callback?.let { it() }
                    }
                }
            }
        }
    }

    override fun onCurrentBackgroundTaskFinishedError(taskId: String, error: Throwable?, message: String?) {
        error!!.printStackTrace()
        // Reloads while retry is at most 2. Since loadData has already counted each attempt, the
        // load runs 3 times in total (retry 1, 2, 3) before the activity finishes.
        if (retry <= 2) {
            loadData()
        } else {
            //fallback: the show is over
            finish()
        }
    }

}
