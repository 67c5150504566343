/*
 * Wraps a block that needs a SubTask in an anonymous EventBusAPIInvocationTask. Its background run
 * builds the subtask and returns the block's result.
 */
package com.selvario.client.android.app.common.tasks.subtasks

import android.content.Context

import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.model.SubTask

import kotlin.reflect.KClass

fun <T : SubTask, R> toTask(context: Context, taskId: String, clazz: KClass<T>, code: (task: T) -> R): EventBusAPIInvocationTask<Any, R> {
    return object : EventBusAPIInvocationTask<Any, R>(context, taskId) {
        override fun doInBackground(vararg params: Any?): R {
            // The class needs a public constructor taking exactly EventBusAPIInvocationTask;
            // otherwise getConstructor throws NoSuchMethodException.
            val task = clazz.java.getConstructor(EventBusAPIInvocationTask::class.java).newInstance(this)
            return code(task)
        }
    }
}
