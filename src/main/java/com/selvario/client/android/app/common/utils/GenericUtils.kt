package com.selvario.client.android.app.common.utils

object GenericUtils {
        fun<T> Try(code: () -> T): TryResult<T> = try {
        TryResult.TrySucess(code())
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
