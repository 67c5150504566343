/*
 * Binds each game entry to a recycled row view, keeping its child views in a holder on the row's
 * tag. On each bind it fills the row with the workflow's translated name, a colour for finished
 * games, the workflow image and the style's background. Taps on the row's click area go to the
 * supplied listener.
 */
package gal.xunta.alertasissga.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.utils.getTranslatedImageUrl
import com.selvario.client.android.app.common.utils.getTranslatedName

import gal.xunta.alertasissga.R
import gal.xunta.alertasissga.utils.Utils

class GameListAdapter(context: Context, resource: Int, objects: List<GameListItemWithStyle>, val listener: AdapterView.OnItemClickListener)
    : ArrayAdapter<GameListItemWithStyle>(context, resource, objects) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * When false, finished games are drawn in the same colour as open ones.
     */
    var showFinished = true

    override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
        val viewHolder : GameViewHolder
        val convertView : View
        // A new row inflates the layout and caches its child views in a holder on the tag; a
        // recycled row reuses that holder, so every recycled row must come from this adapter.
        if (recycledView == null) {
            convertView = inflater.inflate(R.layout.list_gamelist_element, null)

            val clickLayout: View = convertView.findViewById(R.id.gamelist_item_click)
            val name: TextView = convertView.findViewById(R.id.gamelist_item_name)
            val img: DynamicLoadingImageView = convertView.findViewById(R.id.gamelist_item_img)
            viewHolder = GameViewHolder(convertView, clickLayout, name, img)
            convertView.tag = viewHolder
        } else {
            viewHolder = recycledView.tag as GameViewHolder
            convertView = recycledView
        }

        val item = getItem(position)!!
        viewHolder.name.text = item.item.workflow.getTranslatedName(context).orEmpty().trim()

        if (item.item.isFinished && showFinished)
            viewHolder.name.setTextColor(Utils.getColor(context, com.selvario.client.android.app.common.R.color.light_grey))
        else
            viewHolder.name.setTextColor(Utils.getColor(context, com.selvario.client.android.app.common.R.color.light_text))


        // Without an image URL the image is cleared with resource 0, so a recycled row does not
        // keep the previous game's picture.
        item.item.workflow.getTranslatedImageUrl(context)?.let {
            viewHolder.img.setImageURL(SelvarioClientApplication.from(context).clients.resolveSelvarioImageUrl(it))
        } ?: viewHolder.img.setImageResource(0)

        viewHolder.rootView.setBackgroundColor(item.style.color)

        // The listener is set again on every bind because a recycled row may now show another
        // position; the adapter view is passed as null and the id as 1.
        viewHolder.clickLayout.setOnClickListener {
            listener.onItemClick(null, viewHolder.rootView, position, 1)
        }

        return convertView
    }
}
