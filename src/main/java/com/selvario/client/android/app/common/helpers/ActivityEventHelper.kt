package com.selvario.client.android.app.common.helpers

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Per-activity hooks given by the application (SelvarioClientApplication.getActivityEventHelpers).
 * It is created from attachBaseContext, before the activity's onCreate, so the constructor must
 * not touch the activity's resources. Every hook does nothing by default.
 */
open class ActivityEventHelper(protected val activity: AppCompatActivity) {

    /**
     * Returns the context to attach instead of the given one; the default keeps it.
     */
    open fun attachBaseContext(context: Context): Context {
        return context
    }

    open fun onCreate() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {}
}
