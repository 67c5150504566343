/*
 * Provides one pager page per ranking item. Every page is a RankingFragment given the whole list
 * and the global flag, because getItem ignores position. Page titles come from each item's
 * completeName, and a null name gives an empty title.
 */
package gal.xunta.alertasissga.activities

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

class PointRankingPagerAdapter(
    val context: Context,
    fragmentManager: FragmentManager,
    data: List<PointRankingItem>,
    val isGRanking: Boolean
) : FragmentPagerAdapter(fragmentManager) {

    private val pointRankings: List<PointRankingItem>

    init {
        pointRankings = data
    }

    override fun getItem(position: Int): Fragment {
        val fragment = RankingFragment()
        fragment.data = pointRankings
        fragment.isGlobalRanking = isGRanking
        return fragment
    }

    override fun getCount(): Int {
        return pointRankings.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The position must lie within the list size, which getCount bounds.
        val pointRankingItem = pointRankings[position]
        return pointRankingItem.completeName ?: ""
    }

}
