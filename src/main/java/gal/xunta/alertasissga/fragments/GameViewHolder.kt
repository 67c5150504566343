/*
 * A data holder that bundles a list row's root view, its clickable area, its name label and its
 * dynamically loading image.
 */
package gal.xunta.alertasissga.fragments

import android.view.View
import android.widget.TextView

import com.selvario.client.android.app.common.ui.DynamicLoadingImageView

data class GameViewHolder(val rootView: View, val clickLayout: View, val name : TextView, val img : DynamicLoadingImageView)
