/*
 * Runs registration in the background of an EventBusAPIInvocationTask by delegating to
 * RegisterSubTask and returning its Boolean result; the String arguments are not used.
 */
package com.selvario.client.android.app.common.tasks

import android.content.Context

import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.subtasks.RegisterSubTask

class RegisterTask(context: Context, id: String) : EventBusAPIInvocationTask<String, Boolean>(context, id) {
    override fun doInBackground(vararg args: String): Boolean {
        return RegisterSubTask(this).register()
    }
}
