/*
 * Tracks background tasks by id and reacts to their EventBus state events on the main thread, but
 * only for ids attached to this activity; events for other ids are ignored. A start event can show
 * a CommStateFragment in the progress container, while finish and cancel events drop the id. Each
 * handled event goes first to registered listeners and then to the onCurrentBackgroundTask hooks.
 * Subclass content is placed inside a FrameLayout of the activity_background_task layout, so
 * super.onCreate must run before any setContentView call. The activity stays registered with the
 * default EventBus from onCreate until onDestroy.
 */
package com.selvario.client.android.app.common.bgtasks

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent
import com.selvario.client.android.app.common.events.taskstate.TaskCancelledEvent
import com.selvario.client.android.app.common.events.taskstate.TaskStartedEvent
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEventDecorator
import com.selvario.client.android.app.common.helpers.TaskIdHelper
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Common DynamicContentActivity which adds a progress view
 * when the background task fires a TaskStartedEvent.
 */

open class BackgroundTaskActivity : DynamicContentActivity() {

    /**
     * Listeners receive each handled event, in registration order, before the subclass hooks run;
     * register skips duplicates.
     */
    private val listeners: MutableList<BackgroundTaskStateChangeListener> = ArrayList()
    /**
     * Holds the ids whose events this activity handles, each at most once because every add is
     * guarded by contains. An id leaves the list when its task finishes or is cancelled, or when
     * detach is called.
     */
    private val taskIds: MutableList<String> = ArrayList()

    /**
     * Returns true if activity should show the common progress view that
     * indicates a background task started. If set to false, then it's
     * the responsibility of the implementing activities to show their
     * own progress view
     */
    protected open fun showProgressView(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Calls the base setContentView directly to install the wrapper layout, because the
        // overrides below look up fragment_commstate_content, which exists only after this call.
        super.setContentView(R.layout.activity_background_task)
    }

    override fun setContentView(layoutResID: Int) {
        val layout = findViewById(R.id.fragment_commstate_content) as FrameLayout
        // The view is inflated with a null parent, so the layout_ attributes on its root are
        // ignored and it is added with FrameLayout defaults.
        val view = layoutInflater.inflate(layoutResID, null, false)
        // Replaces earlier content, as setContentView normally does, whereas addContentView below
        // appends.
        layout.removeAllViewsInLayout()
        layout.addView(view)
        super.fixContainers()
    }

    override fun setContentView(view: View?) {
        val layout = findViewById(R.id.fragment_commstate_content) as FrameLayout
        layout.removeAllViewsInLayout()
        layout.addView(view)
        super.fixContainers()
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        val layout = findViewById(R.id.fragment_commstate_content) as FrameLayout
        layout.addView(view, params)
        super.fixContainers()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        val layout = findViewById(R.id.fragment_commstate_content) as FrameLayout
        layout.removeAllViewsInLayout()
        layout.addView(view, params)
        super.fixContainers()
    }

    protected fun isBackgroundTaskRunning(): Boolean {
        synchronized(this) {
            // A non-empty list means at least one attached task has not yet reported a finish or a
            // cancel.
            return taskIds.size > 0
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackgroundTaskStartEvent(ev: TaskStartedEvent) {
        synchronized(this) {
            // A start event is handled only if its id was attached beforehand; otherwise it is
            // dropped without showing progress.
            if (!taskIds.contains(ev.taskId))
                return
        }
        // The progress fragment appears only when the subclass allows it and the event does not
        // ask to hide it. It replaces whatever fragment is in the progress container, with fade
        // animations.
        if (showProgressView() && !ev.isForceHideCommState) {
            val fragment = CommStateFragment()
            fragment.setTaskId(ev.taskId)
            fragment.init(ev)
            customizeCommStateFragment(fragment)

            val fragmentTransaction = this.supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            fragmentTransaction.replace(R.id.fragment_commstate_commstate, fragment)
            fragmentTransaction.commit()
        }
        synchronized(this) {
            if (!taskIds.contains(ev.taskId))
                taskIds.add(ev.taskId)
        }
        // Once the activity is finishing, listeners and hooks are skipped, but the id stays
        // tracked.
        if (!this.isFinishing) {
            for (l in listeners)
                l.onTaskStateChangeEvent(ev)
            onCurrentBackgroundTaskStarted()
            onCurrentBackgroundTaskStarted(ev.taskId)
        }
    }

    /**
     * A finish can arrive as a raw event and as a non-raw one, which
     * TaskStateChangeEventDecorator.isRaw tells apart. A non-raw event removes the id and
     * notifies. A raw event while progress is showing keeps the id and returns, so only the
     * non-raw event notifies. A raw event without progress removes the id and notifies at once,
     * and a later event for that id is dropped as unknown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackgroundTaskFinishedOk(ev: RawTaskFinishedOkEvent) {
        // check if we event stops here or we continue with the next raw/non raw event
        val decorator = TaskStateChangeEventDecorator(ev)
        val containsTask: Boolean
        synchronized(this) {
            containsTask = taskIds.contains(ev.taskId)
            if (!containsTask)
                return
            if (!decorator.isRaw) {
                taskIds.remove(ev.taskId)
            }
        }
        // in case that the current activity is not showing the progress,
        // and the event is raw, it will not fire the TaskFinishedEvent again,
        // so we remove it now (and raw event will also be removed)
        val showingProgress = showProgressView() && !ev.isForceHideCommState
        // Progress counts as not shown when showProgressView() returns false or the event sets
        // isForceHideCommState.
        if (!showingProgress) {
            // just in case that the event is not raw
            // we should remove it on the second run
            if (decorator.isRaw)
                synchronized(this) { taskIds.remove(ev.taskId) }
        }
        if (decorator.isRaw && showingProgress) {
            // wait for non-raw event because we are showing the
            // progress view but did not receive the non-raw event
            return
        }
        synchronized(this) {
            taskIds.remove(ev.taskId)
        }
        if (!this.isFinishing) {
            for (l in listeners)
                l.onTaskStateChangeEvent(ev)
            onCurrentBackgroundTaskFinishedOk(ev.result)
            onCurrentBackgroundTaskFinishedOk(ev.taskId, ev.result)
        }
    }

    /**
     * Follows the same raw and non-raw rules as onBackgroundTaskFinishedOk and passes the error
     * and its message to both hooks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackgroundTaskFinishedError(ev: RawTaskFinishedErrorEvent) {
        // check if we event stops here or we continue with the next raw/non raw event
        val decorator = TaskStateChangeEventDecorator(ev)
        val containsTask: Boolean
        synchronized(this) {
            containsTask = taskIds.contains(ev.taskId)
            if (!containsTask)
                return
            if (!decorator.isRaw) {
                taskIds.remove(ev.taskId)
            }
        }
        val showingProgress = showProgressView() && !ev.isForceHideCommState
        if (!showingProgress) {
            if (decorator.isRaw)
                synchronized(this) { taskIds.remove(ev.taskId) }
        }
        if (decorator.isRaw && showingProgress) {
            // wait for non-raw event because we are showing the
            // progress view but did not receive the non-raw event
            return
        }
        synchronized(this) {
            taskIds.remove(ev.taskId)
        }
        if (!this.isFinishing) {
            for (l in listeners)
                l.onTaskStateChangeEvent(ev)
            onCurrentBackgroundTaskFinishedError(ev.error, ev.errorMessage)
            onCurrentBackgroundTaskFinishedError(ev.taskId, ev.error, ev.errorMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackgroundTaskCancelled(ev: TaskCancelledEvent) {
        synchronized(this) {
            if (!taskIds.contains(ev.taskId))
                return
        }
        synchronized(this) {
            taskIds.remove(ev.taskId)
        }
        if (!this.isFinishing) {

            for (l in listeners)
                l.onTaskStateChangeEvent(ev)
            onCurrentBackgroundTaskCancelled()
            onCurrentBackgroundTaskCancelled(ev.taskId)
        }
    }


    /**
     * Every handler calls the deprecated hook without an id first and then the variant with the
     * id, so a subclass overriding both gets two calls per event.
     */
    @Deprecated("use onCurrentBackgroundTaskStarted(taskId)")
    protected open fun onCurrentBackgroundTaskStarted() {

    }

    protected open fun onCurrentBackgroundTaskStarted(taskId: String) {

    }

    @Deprecated("use onCurrentBackgroundTaskCancelled(taskId)")
    protected open fun onCurrentBackgroundTaskCancelled() {

    }

    protected open fun onCurrentBackgroundTaskCancelled(taskId: String) {

    }

    @Deprecated("use onCurrentBackgroundTaskFinishedOk(taskId)")
    protected open fun onCurrentBackgroundTaskFinishedOk(result: Any?) {

    }

    protected open fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {

    }

    @Deprecated("use onCurrentBackgroundTaskFinishedError(taskId)")
    protected open fun onCurrentBackgroundTaskFinishedError(error: Throwable, message: String?) {

    }

    protected open fun onCurrentBackgroundTaskFinishedError(taskId: String, error: Throwable?, message: String?) {

    }


    // TASK
    fun attach(task: EventBusAPIInvocationTask<*, *>) {
        attach(task.id)
    }

    /**
     * Must be called before the task posts its TaskStartedEvent, or the start handler drops that
     * event. Repeated calls add the id only once.
     */
    fun attach(taskId: String) {
        synchronized(this) {
            if (!taskIds.contains(taskId))
                taskIds.add(taskId)
        }
    }

    fun detach(task: EventBusAPIInvocationTask<*, *>) {
        detach(task.id)
    }

    /**
     * After a detach, later events for this id are ignored, and any progress fragment already
     * shown is left in place.
     */
    fun detach(taskId: String) {
        synchronized(this) {
            if (taskIds.contains(taskId))
                taskIds.remove(taskId)
        }
    }

    // LISTENERS
    fun register(listener: BackgroundTaskStateChangeListener) {
        synchronized(this) {
            if (!listeners.contains(listener))
                listeners.add(listener)
        }
    }

    fun unregister(listener: BackgroundTaskStateChangeListener) {
        synchronized(this) {
            if (listeners.contains(listener))
                listeners.remove(listener)
        }
    }

    protected fun newTaskId(prefix: String): String {
        return TaskIdHelper.newTaskId(prefix)
    }

    /**
     * Lets a subclass running several kinds of task tell their events apart by the prefix it
     * passed to newTaskId.
     */
    protected fun hasTaskIdPrefix(taskId: String, prefix: String): Boolean {
        return TaskIdHelper.hasPrefix(taskId, prefix)
    }

    /**
     * Runs after setTaskId and init and before the transaction commits, so changes made here are
     * in place when the fragment is shown.
     */
    protected open fun customizeCommStateFragment(fragment: CommStateFragment) {


    }
}
