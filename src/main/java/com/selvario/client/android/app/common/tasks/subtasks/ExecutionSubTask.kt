/*
 * Restarts an execution through the v3 client and can follow up by loading the game list. Both
 * methods resolve the application from the subtask's context and run the restart through
 * RequestHelperUtils.doSafeRequest. They turn a null result into false.
 */
package com.selvario.client.android.app.common.tasks.subtasks

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.model.GameListItem
import com.selvario.client.android.app.common.tasks.RequestHelperUtils
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.model.SubTask

class ExecutionSubTask : SubTask {

    constructor(parent: EventBusAPIInvocationTask<*, *>) : super(parent)

    constructor(parent: EventBusAPIInvocationTask<*, *>, progressLow: Int, progressHigh: Int) : super(parent, progressLow, progressHigh)

    constructor(parent: SubTask) : super(parent)

    constructor(parent: SubTask, progressLow: Int, progressHigh: Int) : super(parent, progressLow, progressHigh)

    fun restartExecution(executionId: String, caseId: String) : Boolean {
        val app = SelvarioClientApplication.from(context)
        val result = RequestHelperUtils.doSafeRequest(this, {
            app.clients.selvarioClientv3.getRestartExecution(executionId, caseId)
        })

        // A null result from doSafeRequest counts as a failed restart.
        return result?:false
    }

    fun restartExecutionAndGetGames(executionId: String, caseId: String) : List<GameListItem>? {
        val app = SelvarioClientApplication.from(context)
        val result = RequestHelperUtils.doSafeRequest(this, {
            app.clients.selvarioClientv3.getRestartExecution(executionId, caseId)
        })

        // Games are loaded only when the result is true. The game list subtask shares this
        // subtask's parent and is called with 0 and 50. A null return means the restart did not
        // succeed.
        if (result?:false) return GetGameListSubTask(parent, true, false).getGameList(0, 50)
        return null
    }
}
