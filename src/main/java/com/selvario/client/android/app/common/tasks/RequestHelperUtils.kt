/*
 * Executes Retrofit calls for EventBusAPIInvocationTask instances, and the SubTask overloads
 * forward to the sub-task's parent. doRequest builds the call, drops it or its result when the
 * task is cancelled, hands the response to APIInvocationException.parse and returns the body.
 * doSafeRequest wraps doRequest and handles two failures by recursing. After a login failure it
 * logs in with the stored credentials and retries. When an execution's case is reported as not
 * deployed, it loads that case and retries, with a counter limiting how often each recovery runs.
 */
package com.selvario.client.android.app.common.tasks

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.exception.APIInvocationException
import com.selvario.client.android.app.common.exception.NotLoggedException
import com.selvario.client.android.app.common.exception.ResourceNotFoundException
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.model.SubTask
import com.selvario.client.android.app.common.utils.GenericUtils
import com.selvario.client.android.app.common.utils.StringUtils
import com.selvario.client.android.app.common.utils.TryResult

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

@Suppress("unused")
object RequestHelperUtils {
    // region Generic Request
    fun <T> doRequest(parent: SubTask, code: () -> Call<T>): T? {
        return doRequest(parent.parent, code)
    }

    fun <T> doRequest(parent: EventBusAPIInvocationTask<*, *>, code: () -> Call<T>): T? {
        val call = code()
        // A task cancelled before the call runs gets null, and no network request is made.
        if (parent.isCancelled) return null
        log("REQ: ${call.request()?.url()}")
        val response = call.execute()
        try {
            if (parent.isCancelled) return null
            APIInvocationException.parse(response, call)
            return response.body()
        } finally {
            try {
                // The raw body is closed even when parse throws or the task was cancelled during
                // the call; errors while closing are ignored.
                response.raw().body().close()
            } catch (e: Exception) {
                // silenced
            }
        }
    }
    // endregion

    // region Try Again Requests
    fun <T> doSafeRequest(parent: SubTask, code: () -> Call<T>): T? =
            doSafeRequest(parent.parent, 0, code)

    fun <T> doSafeRequest(parent: EventBusAPIInvocationTask<*, *>, code: () -> Call<T>): T? =
            doSafeRequest(parent, 0, code)

    /**
     * retry is 0 on entry, 1 after a login and 2 after a case load. For example, a
     * NotLoggedException at 0 leads to login and a retry at 1. A not-deployed error at 1 then
     * loads the case and retries at 2, where any further failure is rethrown.
     */
    private fun <T> doSafeRequest(parent: EventBusAPIInvocationTask<*, *>,
                                  retry: Int, code: () -> Call<T>): T? {
        return try {
            log("doSafeRequest")
            doRequest(parent, code)
        }
        catch (e: Exception) {
            when (e) {
                // retry scenario 1: login needed
                is NotLoggedException, is NoSuchElementException -> {
                    if (retry == 0) {
                        log("doSafeRequest -> retry")
                        try {
                            doLogin(parent)
                        } catch (e1: Exception) {
                            // If login fails, a NoSuchElementException is replaced by the login
                            // error, while a NotLoggedException is rethrown unchanged.
                            throw if (e is NoSuchElementException) e1 else e
                        }
                        return doSafeRequest(parent, 1, code)
                    }
                }
                // retry scenario 2: case has to be loaded
                is ResourceNotFoundException -> {
                    if (retry != 2 && e.errorResponse?.toLowerCase()?.contains("not deployed for execution id") == true) {
                        log("doSafeRequest -> case unloaded")
                        parseExecutionAndCase(e)?.let {
                            log("doSafeRequest -> load case")
                            // setup case loading
                            GenericUtils.Try {
                                loadCase(parent, it)
                            }.let { res ->
                                if (res is TryResult.TrySuccess && res.result!!) {
                                    // Retries only when loadCase returned true without throwing;
                                    // otherwise the original exception is rethrown below.
                                    return doSafeRequest(parent, 2, code)
                                }
                            }
                        }
                    }
                }
            }
            throw e
        }
    }

    private fun doLogin(parent: EventBusAPIInvocationTask<*, *>) {
        val appClient = SelvarioClientApplication.from(parent.context)
        val loginUser = SelvarioClientApplication.from(parent.context).loginUser
        val loginPass = SelvarioClientApplication.from(parent.context).loginPassword
        // Login goes through plain doRequest, so a failing login does not trigger another retry.
        if (StringUtils.isEmpty(loginUser) || StringUtils.isEmpty(loginPass)) {
            throw IllegalStateException("no login data available")
        }
        val response = doRequest(parent) { appClient.clients.authClient.login(loginUser, loginPass) }
        EventBus.getDefault().post(LoginTask.LoginOkEvent(loginUser, response))
    }

    private fun loadCase(parent: EventBusAPIInvocationTask<*, *>,
                         caseInfo: Pair<String, String>): Boolean {
        log("INVOKE LOAD CASE ${caseInfo.first} -> ${caseInfo.second}")
        val appClient = SelvarioClientApplication.from(parent.context)
        return doRequest(parent) { appClient.clients.execClient.loadCase(caseInfo.first, caseInfo.second) } ?: false
    }
    // endregion

    // region utils
    val EXEC_CASE_REGEX = "/execution/([a-zA-Z0-9\\-_]+)/case/([a-zA-Z0-9\\-_]+)".toRegex()

    /**
     * For example, a URL containing "/execution/ab-1/case/c_2" yields ("ab-1", "c_2"); groupValues
     * holds the whole match plus the two groups, hence the size check of 3.
     */
    private fun parseExecutionAndCase(e:ResourceNotFoundException) : Pair<String, String>? =
            EXEC_CASE_REGEX.find(e.url)?.let {
                if (it.groupValues.size == 3)
                    it.groupValues.let { Pair(it[1], it[2]) }
                else
                    null
            }

    // logging is disabled
    private fun log(msg:String) {
    }
    // endregion
}
