package com.selvario.client.android.app.common.module

import com.selvario.client.android.app.common.model.ExecutionContext

import es.bellalia.citius.hmb.model.Task

/**
 * Interface to add skip behaviour to a quest
 */
interface TaskSkipBehaviourModule : SelvarioModule {
    /**
     * Define the text of the dialog that will show before skipping a quest, if you want to show a dialog
     */
    fun skipConfirmText(task: Task?, taskExecContext: ExecutionContext?): String?

    /**
     * Define the icon of the skip button if presented.
     */
    fun skipIcon(task: Task?, taskExecContext: ExecutionContext?): Int

    /**
     * Define if the quest can be skipped.
     * This method can show dialogs asking confirmation to the user.
     * Invoke the callback with `true` if the quest can be skipped, `false` if not.
     */
    fun allowSkip(
        taskCanSkip: Boolean?,
        task: Task?,
        taskExecContext: ExecutionContext?,
        callback: ((Boolean?) -> Unit)
    )

    /**
     * If the quest can be skipped and the callback above return true, define what occurs.
     */
    fun onSkip(task: Task?, taskExecContext: ExecutionContext?)

}
