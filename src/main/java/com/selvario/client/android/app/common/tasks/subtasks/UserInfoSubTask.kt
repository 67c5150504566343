/*
 * Reads and writes single user-info properties through the v3 client, keyed by fixed names such as
 * "name" or "main_locality". Getters run getUserInfoPropertyString inside nullIfNotFound, so a
 * ResourceNotFoundException yields null. Setters go through setUserInfoProperty, which sends the
 * value's toString text as a text/plain body. Each getter and its setter must use the same key
 * string.
 */
package com.selvario.client.android.app.common.tasks.subtasks

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.exception.ResourceNotFoundException
import com.selvario.client.android.app.common.tasks.RequestHelperUtils
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.model.SubTask

import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoSubTask : SubTask {

    /**
     * toTask finds this constructor by reflection, so it must stay public with this single
     * parameter.
     */
    constructor(parent: EventBusAPIInvocationTask<*, *>) : super(parent)

    constructor(parent: EventBusAPIInvocationTask<*, *>, progressLow: Int, progressHigh: Int) : super(parent, progressLow, progressHigh)

    constructor(parent: SubTask) : super(parent)

    constructor(parent: SubTask, progressLow: Int, progressHigh: Int) : super(parent, progressLow, progressHigh)

    fun getUserInfoCompleteName(): String? {
        return nullIfNotFound { getUserInfoPropertyString("completename") }
    }

    fun getUserInfoName(): String? {
        return nullIfNotFound { getUserInfoPropertyString("name") }
    }

    fun getUserInfoPhone(): String? {
        // Read as text, as setUserInfoPhone writes it, so leading zeros, a plus and separators stay.
        return nullIfNotFound { getUserInfoPropertyString("phone") }
    }

    fun getUserInfoMainLocality(): String? {
        return nullIfNotFound { getUserInfoPropertyString("main_locality") }
    }

    fun getUserInfoEmail(): String? {
        return nullIfNotFound { getUserInfoPropertyString("email") }
    }

    /**
     * A non-null result of another type makes the conversion to String throw ClassCastException, which
     * nullIfNotFound does not catch.
     */
    private fun getUserInfoPropertyString(propertyName: String): String? {
        val app = SelvarioClientApplication.from(context)
        return RequestHelperUtils.doSafeRequest(this, {
            app.clients.selvarioClientv3.getUserInfoPropertyString(propertyName)
        })
    }


    fun setUserInfoCompleteName(value: String): Boolean {
        return setUserInfoProperty("completename", value)
    }

    fun setUserInfoName(value: String): Boolean {
        return setUserInfoProperty("name", value)
    }

    fun setUserInfoPhone(value: String): Boolean {
        return setUserInfoProperty("phone", value)
    }

    fun setUserInfoMainLocality(value: String): Boolean {
        return setUserInfoProperty("main_locality", value)
    }

    fun setUserInfoEmail(value: String): Boolean {
        return setUserInfoProperty("email", value)
    }

    /**
     * The value is typed Any, so non-string values can be written too; they are sent as their
     * toString text, so 42 goes out as the body "42".
     */
    private fun setUserInfoProperty(propertyName: String, propertyValue: Any): Boolean {
        val app = SelvarioClientApplication.from(context)
        val success = RequestHelperUtils.doSafeRequest(this, {
            val body = RequestBody.create(MediaType.parse("text/plain"), propertyValue.toString())
            app.clients.selvarioClientv3.saveUserInfoProperty(propertyName, body)
        })

        // A null result from doSafeRequest is reported as a failed save.
        return success?:false
    }

    /**
     * Only ResourceNotFoundException becomes null; any other exception from code reaches the
     * caller. A null that code itself returns is passed through as well, so callers cannot tell it
     * apart from not found.
     */
    fun <T> nullIfNotFound(code: () -> T) : T? {
        try {
            return code()
        } catch (e: ResourceNotFoundException) {
            return null
        }
    }


}
