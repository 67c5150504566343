/*
 * Derives device-bound credentials: the user is the MD5 of the ANDROID_ID, and the password is the
 * MD5 of a fixed prefix joined to that user id.
 */
package com.selvario.client.android.app.common.utils

import android.content.Context
import android.provider.Settings

fun getUniqueUser(context: Context) : String {
    return CryptoUtils.md5(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
}

fun getUniquePassword(context: Context) : String {
    val user = getUniqueUser(context)
    return getUniquePassword(context, user)
}

fun getUniquePassword(context: Context, userId : String) : String {
    return CryptoUtils.md5("igc$userId")
}
