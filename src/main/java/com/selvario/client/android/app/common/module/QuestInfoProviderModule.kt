/*
 * Lets a module supply quest information. The two convenience overloads both lead to the abstract
 * getQuestInfo(workflow, task): one takes both values from a TaskContext, the other passes null
 * for each.
 */
package com.selvario.client.android.app.common.module

import com.selvario.client.android.app.common.fragments.tasks.questfragments.QuestInfo
import com.selvario.client.android.app.common.model.TaskContext

import es.bellalia.citius.hmb.model.Task
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor

interface QuestInfoProviderModule: SelvarioModule {
    fun getQuestInfo(taskContext: TaskContext) = getQuestInfo(taskContext.workflow, taskContext.task)
    /**
     * Implementations must therefore accept null for both the workflow and the task.
     */
    fun getQuestInfo(): QuestInfo? = getQuestInfo(null, null)
    /**
     * @return a {@link QuestInfo} object containing the information of the quest
     */
    fun getQuestInfo(workflow: WorkflowDescriptor?, task: Task?): QuestInfo?
}
