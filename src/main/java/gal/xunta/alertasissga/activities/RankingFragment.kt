/*
 * Shows one ranking as two lists. The split uses at most three leading items, shown with the FIRST
 * layout, and the remainder uses the REST layout. data and isGlobalRanking must be set before the
 * view is created, because they are read only here. A null data returns the inflated layout
 * untouched.
 */
package gal.xunta.alertasissga.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

import gal.xunta.alertasissga.R

class RankingFragment : Fragment() {
    var data: List<PointRankingItem>? = null
    var isGlobalRanking: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pointranking, container, false)
        // The fragment must be attached when its view is created, because the !! throws otherwise.
        val context = context!!
        data?.let { data ->
            view.findViewById<TextView?>(R.id.frag_pointranking_range)?.visibility = View.GONE
            val (firstList, restList) = splitPointRankingItems(data, 3)
            view.findViewById<ListView?>(R.id.frag_pointranking_first_list)?.adapter =
                RankingItemsAdapter(context, 0, firstList, RankingItemsAdapter.Companion.RankingItemLayoutType.FIRST, isGlobalRanking)
            view.findViewById<ListView?>(R.id.frag_pointranking_rest_list)?.adapter =
                RankingItemsAdapter(context, 0, restList, RankingItemsAdapter.Companion.RankingItemLayoutType.REST, isGlobalRanking)
            // Adds a blank header view at the top of the rest list, after its adapter has been
            // set.
            view.findViewById<ListView?>(R.id.frag_pointranking_rest_list)?.addHeaderView(View(context))
        }
        return view
    }
}
