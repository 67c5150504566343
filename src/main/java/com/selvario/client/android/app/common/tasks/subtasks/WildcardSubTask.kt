/*
 * Wraps four wildcard calls of the v3 client for a game execution and case, each run through
 * RequestHelperUtils.doSafeRequest with this subtask passed in. Every method resolves the
 * application from the subtask's context, invokes the client inside the request lambda, and turns
 * a null outcome into an empty list or false, so callers never receive null.
 */
package com.selvario.client.android.app.common.tasks.subtasks

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.tasks.RequestHelperUtils
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.model.SubTask
import com.selvario.imagamesrestclients.auxmodel.Wildcard
import com.selvario.imagamesrestclients.auxmodel.WildcardUse

/**
 * The constructors only forward a parent task or parent subtask, with an optional progress range,
 * to SubTask.
 */
class WildcardSubTask : SubTask {
    constructor(parent: EventBusAPIInvocationTask<*, *>) : super(parent)
    constructor(parent: EventBusAPIInvocationTask<*, *>, progressLow: Int, progressHigh: Int) : super(parent, progressLow, progressHigh)

    constructor(parent: SubTask) : super(parent)
    constructor(parent: SubTask, progressLow: Int, progressHigh: Int) : super(parent, progressLow, progressHigh)

    fun getAvailableWildcards(executionId : String, caseId : String) : List<Wildcard> {
        val app = SelvarioClientApplication.from(context)
        var result = RequestHelperUtils.doSafeRequest(this) {
            return@doSafeRequest app.clients.selvarioClientv3.getAvailableWildcards(executionId, caseId)
        }
        return result ?: listOf()
    }

    fun getUsedWildcards(executionId : String, caseId : String) : List<WildcardUse> {
        val app = SelvarioClientApplication.from(context)
        val result = RequestHelperUtils.doSafeRequest(this) {
            return@doSafeRequest app.clients.selvarioClientv3.getUsedWildcards(executionId, caseId)
        }
        return result ?: listOf()
    }

    /**
     * Works like getAvailableWildcards, but also passes the category string straight to the client
     * to narrow the result.
     */
    fun getAvailableWildcardsForCategory(executionId : String, caseId : String, category: String) : List<Wildcard> {
        val app = SelvarioClientApplication.from(context)
        val result = RequestHelperUtils.doSafeRequest(this) {
            return@doSafeRequest app.clients.selvarioClientv3.getAvailableWildcardsForCategory(executionId, caseId, category)
        }
        return result ?: listOf()
    }

    /**
     * Returns false both when the client reports false and when doSafeRequest yields null, so
     * callers cannot tell the two apart.
     */
    fun saveWildcardUse(executionId : String, caseId : String, wildcardId: String) : Boolean {
        val app = SelvarioClientApplication.from(context)
        val result = RequestHelperUtils.doSafeRequest(this) {
            return@doSafeRequest app.clients.selvarioClientv3.saveWildcardUse(executionId, caseId, wildcardId)
        }
        return result ?: false
    }
}
