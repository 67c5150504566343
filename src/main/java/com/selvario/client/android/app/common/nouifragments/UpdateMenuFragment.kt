/*
 * Adds an update action view to the options menu that shows either a button or a loading
 * animation, depending on how many background tasks are running. It registers with the host
 * activity for task state events and, if the activity also handles update actions, adds it as a
 * listener. Clicks go out to every registered listener. The running-task counter changes only
 * inside synchronized(this), and each change refreshes the views once onCreateOptionsMenu has
 * looked them up.
 */
package com.selvario.client.android.app.common.nouifragments

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.fragment.app.Fragment

import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskStateChangeListener
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEvent
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEventDecorator
import com.selvario.client.android.app.common.integration.UpdateActionListener
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask

class UpdateMenuFragment: Fragment(), View.OnClickListener, BackgroundTaskStateChangeListener {
    /**
     * Goes up by one per started task and down by one per finished or cancelled task, and while it
     * is above zero the animation shows instead of the button. Example: two starts and one finish
     * leave 1, so the spinner stays visible.
     */
    private var runningTasks: Int = 0
    private var loadingAnimation: View? = null
    private var loadingButton: View? = null
    var showButton = true
    private val listeners: MutableList<UpdateActionListener> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Needs the host activity at onCreate time, and the !! throws if the fragment is not
        // attached yet.
        attach(activity!!)
    }

    fun attach(activity: Activity) {
        if(activity is BackgroundTaskActivity) {
            activity.register(this)
        }
        if(activity is UpdateActionListener) {
            register(activity)
        }
    }
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // This check stops a repeated menu creation from inflating the update item a second time.
        if (menu!!.findItem(R.id.menu_update) == null) {
            inflater!!.inflate(R.menu.main_update_menu, menu)
            // Get the ActionView.
            val updateItem = menu.findItem(R.id.menu_update).actionView

            // Handle onClick
            updateItem.setOnClickListener(this)
            loadingAnimation = updateItem.findViewById(R.id.menu_update_loading)
            loadingButton = updateItem.findViewById(R.id.menu_update_btn)

            // Applies the current counter, because task events may have arrived before these views
            // existed.
            updateViews()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? BackgroundTaskActivity)?.unregister(this)
    }

    override fun onTaskStateChangeEvent(taskStateChangeEvent: TaskStateChangeEvent) {
        synchronized(this) {
            val ev = TaskStateChangeEventDecorator(taskStateChangeEvent)
            if (ev.isTaskStarted) {
                runningTasks += 1
                updateViews()
            } else if (ev.isTaskFinished || ev.isTaskCancelled) {
                runningTasks -= 1
                updateViews()
            }
        }
    }

    override fun onClick(v: View) {
        // Loops over a copy taken under the lock, so a listener can register or unregister during
        // its callback without disturbing the loop.
        for(listener in synchronized(this) { listeners.toList() }) {
            listener.onUpdateAction()
        }
    }

    @Deprecated("not needed anymore")
    fun attach(task: EventBusAPIInvocationTask<*, *>) {
    }

    private fun updateViews() {
        // Before the menu is built both views are null, so state events only change the counter
        // until then.
        if(loadingAnimation == null || loadingButton == null) return;

        if (runningTasks > 0) {
            loadingButton?.visibility = View.GONE
            loadingAnimation?.visibility = View.VISIBLE
        } else {
            // showButton is read only here, so changing it takes effect on the next counter change
            // or menu creation.
            if (showButton) {
                loadingButton?.visibility = View.VISIBLE
            } else {
                loadingButton?.visibility = View.GONE
            }
            loadingAnimation?.visibility = View.GONE
        }
    }

    fun register(listener: UpdateActionListener) {
        synchronized(this) {
            // Duplicates are ignored, so a listener is called at most once per click.
            if(!listeners.contains(listener)) {
                listeners += listener
            }
        }
    }
    fun unregister(listener: UpdateActionListener) {
        synchronized(this) {
            if(listeners.contains(listener)) {
                listeners.remove(listener)
            }
        }
    }
}
