/*
 * Loads a typeface from an asset path listed in a string array resource, and reads a color
 * resource on both older and newer Android versions.
 */
package gal.xunta.alertasissga.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Build

import com.selvario.client.android.app.common.R

object Utils {

    internal fun getTypeface(context: Context, idx: Int): Typeface {
        val typefaces = context.resources.getStringArray(R.array.typefaces)
        // idx must be a valid index into the array.
        val src = typefaces[idx]
        return Typeface.createFromAsset(context.assets, src)
    }

    internal fun getColor(context: Context, resourceId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 getColor takes a theme; null means none.
            return context.resources.getColor(resourceId, null)
        } else {
            return context.resources.getColor(resourceId)
        }
    }
}
