package gal.xunta.alertasissga.tasks

import android.content.Context

import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.subtasks.UserInfoSubTask

/**
 * Save user extra information (name)
 */
class SaveUserInfoTask(context: Context, id: String, private val completename: String): EventBusAPIInvocationTask<Any?, Boolean?>(context, id) {

    /**
     * Params are ignored; only the name given at construction is saved, through a subtask bound to
     * this task.
     */
    override fun doInBackground(vararg params: Any?): Boolean {
        val subTask = UserInfoSubTask(this)

        // A first element that is false turns the result to false
        return (arrayListOf(
            subTask.setUserInfoCompleteName(completename)
        ).firstOrNull { result -> !result } ?: true)
    }
}
