/*
 * Holds a list row's badge image view, looked up once. A null row throws.
 */
package gal.xunta.alertasissga.activities

import android.view.View

import com.selvario.client.android.app.common.ui.DynamicLoadingImageView

import gal.xunta.alertasissga.R

internal class ListRowHolder(row: View?) {
    val img: DynamicLoadingImageView = row!!.findViewById<DynamicLoadingImageView>(R.id.frag_gallery_badgeimg)
}
