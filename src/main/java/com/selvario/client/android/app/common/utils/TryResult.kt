package com.selvario.client.android.app.common.utils

/**
 * Result of an operation: either a success with its value or a failure with its error.
 */

sealed class TryResult<out T> {
    companion object {
        fun <T> of(obj: T): TryResult<T> {
            return TrySuccess(obj)
        }

        fun <T> of(obj: Throwable): TryResult<T> {
            return TryFailure<T>(obj)
        }
    }

    class TrySuccess<out T>(val result: T): TryResult<T>()

    /**
     * The failure does not use T; it only lets a failure stand as a TryResult<T>.
     */
    class TryFailure<out T>(val error: Throwable): TryResult<T>()
}
