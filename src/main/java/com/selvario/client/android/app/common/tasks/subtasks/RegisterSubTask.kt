/*
 * Registers a user name with a password on the user service when the name is free, then logs in
 * with the same credentials. The no-argument register takes its credentials from getUniqueUser and
 * getUniquePassword and passes them to the two-argument form. A successful login is not returned;
 * it is announced by posting LoginTask.LoginOkEvent on the default EventBus.
 */
package com.selvario.client.android.app.common.tasks.subtasks

import com.fasterxml.jackson.databind.ObjectMapper
import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.tasks.LoginTask
import com.selvario.client.android.app.common.tasks.RequestHelperUtils
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask
import com.selvario.client.android.app.common.tasks.model.SubTask
import com.selvario.client.android.app.common.utils.getUniquePassword
import com.selvario.client.android.app.common.utils.getUniqueUser
import com.selvario.client.android.app.common.utils.StringUtils

import es.bellalia.citius.hmb.model.User

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

class RegisterSubTask : SubTask {

    constructor(parent: EventBusAPIInvocationTask<*, *>) : super(parent)

    constructor(parent: EventBusAPIInvocationTask<*, *>, progressLow: Int, progressHigh: Int) : super(parent, progressLow, progressHigh)

    constructor(parent: SubTask) : super(parent)

    constructor(parent: SubTask, progressLow: Int, progressHigh: Int) : super(parent, progressLow, progressHigh)

    fun register() : Boolean {
        val userId = getUniqueUser(context)
        val password = getUniquePassword(context)

        return register(userId, password)
    }

    fun register(userId: String, password: String) : Boolean {
        val app = SelvarioClientApplication.from(context)
        val userAvailable = RequestHelperUtils.doRequest(this, {
            app.clients.selvarioUserClient.validateUsername(userId)
        })

        // An unavailable user name is treated as already registered: only log in
        var ok = true
        // A null validation result skips registration just as false does, and goes straight to
        // login.
        if (userAvailable == true) {
            //Generate data
            val user: User = User()
            user.setURI(userId)
            user.setPasswordSHA(password)
            user.setSystemontology_Name(userId)
            user.setGlobalTagReference(listOf("user"))
            val mapper = ObjectMapper()
            // A fresh ObjectMapper serializes the User to JSON. The request body is built from
            // that text inside the request lambda.
            val requestBodyText = mapper.writeValueAsString(user)

            //Save user
            ok = RequestHelperUtils.doRequest(this, {
                val body = RequestBody.create(MediaType.parse("application/json"), requestBodyText)
                app.clients.selvarioUserClient.registerUser(body)
            }) ?: false
        }

        if (ok) {
            // The credentials are stored on the application before the login call, whether or not
            // a token comes back.
            app.setLogin(userId, password)
            val authToken: String? = RequestHelperUtils.doRequest(this, {
                app.clients.authClient.login(userId, password)
            })
            if (!StringUtils.isEmpty(authToken)) EventBus.getDefault().post(LoginTask.LoginOkEvent(userId, authToken))
        }

        // The result covers only the availability check and the registration, so a failed login
        // still returns true.
        return ok
    }
}
