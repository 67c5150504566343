/*
 * Feeds a ListView with one image row per BadgeGotInfo. Rows reuse inflated views, and each view
 * caches its ListRowHolder in its tag.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.selvario.client.android.app.common.SelvarioClientApplication
import gal.xunta.alertasissga.R

class BadgeListAdapter(context: Context, private var gallBadge: List<BadgeGotInfo>) : BaseAdapter() {
    private val mInflator = LayoutInflater.from(context)
    /**
     * Kept to reach the application's clients when resolving relative image URLs.
     */
    private val cntx: Context = context


    override fun getCount(): Int {
        return gallBadge.size
    }

    override fun getItemId(position: Int): Long {
        // Uses the badge id as the row id, so two entries with the same badge report the same id.
        return gallBadge[position].badge.id.toLong()
    }

    override fun getItem(position: Int): Any {
        return gallBadge[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        val holder: ListRowHolder?
        if (view == null) {
            view = mInflator.inflate(R.layout.fragment_badge_item, parent, false)
            holder = ListRowHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as ListRowHolder
        }


        val imageUrl = gallBadge[position].badge.imageUrl
        // Visibility is set on both branches, so a recycled row that was hidden shows again.
        if (imageUrl != null) {
            holder.img.visibility = View.VISIBLE
            if (imageUrl.startsWith("http")) {
                holder.img.setImageURL(imageUrl)
            } else {
                holder.img.setImageURL(SelvarioClientApplication.from(cntx).clients.resolveSelvarioImageUrl(imageUrl))
            }
        } else {
            holder.img.visibility = View.GONE
        }

        // Clears any listener left on a recycled view, so rows do not react to taps themselves.
        view?.setOnClickListener(null)
        return view
    }

}
