package com.selvario.client.android.app.common.module

import android.app.Activity
import android.content.Context

import com.selvario.client.android.app.common.activities.ChallengeTransitionActivity
import com.selvario.client.android.app.common.model.TaskContext

interface ChallengeTransitionActivityProvider : SelvarioModule {
    /**
     * @return the class of the activity handling the transition to the provided TaskContext.
     */
    fun selectChallengeTransitionClass(taskContext: TaskContext?): Class<out ChallengeTransitionActivity> {
        return ChallengeTransitionActivity::class.java
    }

    /**
     * Invoke and launch, or return false to fallback to the default behaviour.
     */
    fun invokeChallengeTransitionActivity(context: Context, taskContext: TaskContext): Boolean
    /**
     * This only widens Activity to Context, so implementations put their logic in the Context
     * version.
     */
    fun invokeChallengeTransitionActivity(context: Activity, taskContext: TaskContext) = invokeChallengeTransitionActivity(context as Context, taskContext)
    /**
     * Returning false launches nothing here and tells the caller to fall back to its default
     * behaviour.
     */
    fun invokeDemoChallengeTransitionActivity(context: Context, demoMode: String): Boolean {
        return false
    }
    fun invokeDemoChallengeTransitionActivity(context: Activity, demoMode: String) = invokeDemoChallengeTransitionActivity(context as Context, demoMode)
}
