package com.selvario.client.android.app.common.bgtasks

import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEvent

/**
 * Listener class which receives Communication Events
 * while execution tasks in the background

 */

interface BackgroundTaskStateChangeListener {

    /**
     * Runs on the main thread for the start, finish and cancel of attached tasks.
     */
    fun onTaskStateChangeEvent(ev: TaskStateChangeEvent)

}
