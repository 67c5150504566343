/*
 * Wraps a Retrofit call built by doRequest so that execute runs it through RequestHelperUtils,
 * with or without the login and case-loading retries.
 */
package com.selvario.client.android.app.common.tasks

import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask

import retrofit2.Call

@Suppress("unused")
abstract class RequestHelper<T> @JvmOverloads constructor(val parent: EventBusAPIInvocationTask<*, *>,
                                val retryIfNotLogged: Boolean = true) {

    @Throws(Exception::class)
    fun execute(): T? {
        // retryIfNotLogged defaults to true, so subclasses get doSafeRequest unless they pass
        // false.
        return if (retryIfNotLogged) {
            RequestHelperUtils.doSafeRequest(parent) { doRequest() }
        } else {
            RequestHelperUtils.doRequest(parent) { doRequest() }
        }
    }

    abstract fun doRequest(): Call<T>
}
