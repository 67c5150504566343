/*
 * Helpers for code that may throw, for posting work to threads, and for making a random-order copy
 * of a list.
 */
package com.selvario.client.android.app.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.security.SecureRandom

object GenericUtils {
        /**
         * Catches every Throwable, errors included, and wraps it in TryFailure instead of
         * rethrowing it.
         */
        fun<T> Try(code: () -> T): TryResult<T> = try {
        TryResult.TrySuccess(code())
    } catch (e : Throwable) {
        TryResult.TryFailure(e)
    }

    fun<T> TryOrDefault(code: () -> T, defaultValue : T): T {
        return try {
            code()
        } catch (e : Throwable) {
            defaultValue
        }
    }
}

fun asyncUI(code: () -> Unit) {
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val func = msg.obj as? (() -> Unit)
            func?.invoke()
        }
    }.obtainMessage(0, code).sendToTarget()
}

fun runDelayed(millis: Long, code: () -> Unit) {
    Handler().postDelayed(code, millis)
}

/**
 * Each step moves a random remaining element out of a copy, so [a, b, c] takes three picks; the
 * receiver is unchanged.
 */
fun<T>List<T>.shuffle(): List<T> {
    var random = SecureRandom()
    var shuffled = mutableListOf<T>()
    var modifiable = this.toMutableList()
    (0..size-1).forEach {
        var nextIndex = random.nextInt(modifiable.size)
        shuffled.add(modifiable.get(nextIndex))
        modifiable.removeAt(nextIndex)
    }
    return shuffled
}
