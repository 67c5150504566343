/*
 * Clears expired entries from the application image cache on a background thread and records the
 * clean time. It returns the number of deleted images, or -1 when the first Context is null.
 */
package com.selvario.client.android.app.common.tasks

import android.content.Context
import android.os.AsyncTask

import com.selvario.client.android.app.common.SelvarioClientApplication

class CleanImageCache : AsyncTask<Context, Any, Int>() {
    override fun doInBackground(vararg params: Context?): Int {
        if (params[0] != null) {
            val deletedImages: Int = SelvarioClientApplication.from(params[0]).imageCache.clearExpired()
            SelvarioClientApplication.from(params[0]).setImageCacheCleanTime(System.currentTimeMillis())
            return deletedImages
        }
        return -1
    }
}
