package com.selvario.client.android.app.common.module

import android.content.Context

import com.selvario.client.android.app.common.fragments.tasks.ChallengeFragment
import com.selvario.client.android.app.common.model.TaskContext

import es.bellalia.citius.hmb.model.Operator
import es.bellalia.citius.hmb.model.Task

/**
 * Implementations supply only the Task/Operator overloads; the TaskContext overloads are defaults
 * that take the operator from the context's task.
 */
interface ChallengeSupportModule : SelvarioModule {
    /**
     * @return true if this module can handle this operator
     */
    fun supportsOperator(task: TaskContext) = supportsOperator(task.task, task.task.operator);
    fun supportsOperator(task: Task, operator: Operator): Boolean
    /**
     * @return the fragment to create in order to manage this operator
     */
    fun handleOperator(task: TaskContext) = handleOperator(task.task, task.task.operator)
    fun handleOperator(task: Task, operator: Operator): ChallengeFragment
    /**
     * @return the task name for the operator
     */
    fun getTaskNameForOperator(context: Context, task: TaskContext): String {
        return getTaskNameForOperator(context, task.task.operator)
    }
    fun getTaskNameForOperator(context: Context, operator: Operator): String
}
