/*
 * Inflates the rankings container and, when data has been set, fills its ViewPager with a
 * PointRankingPagerAdapter. It passes that adapter a flag telling it whether to show global
 * rankings. Each page selection is written to the host PointRankingActivity's lastTabSelected, and
 * the view reopens on that tab when it is recreated, so the host must be that activity.
 */
package gal.xunta.alertasissga.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

import gal.xunta.alertasissga.R

class RankingsFragment : Fragment() {
    companion object {
        fun newInstance(): RankingsFragment {
            return RankingsFragment()
        }
    }
    /**
     * Must be assigned before onCreateView runs; if it is null, an empty container is returned.
     */
    var data: List<PointRankingItem>? = null

    private var game: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_pointranking_cnt, container, false)

        // The !! throws if the fragment is not attached to a context.
        val ctx = context!!

        if (data != null) {
            val viewPager = v.findViewById<ViewPager>(R.id.frag_pointrankings_pager)
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The cast throws if the hosting activity is not a PointRankingActivity.
                override fun onPageSelected(position: Int) {
                    (activity as PointRankingActivity).lastTabSelected = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            // Global rankings are shown when game is the empty string.
            val showGlobalRankings = game == ""

            viewPager?.adapter =
                PointRankingPagerAdapter(ctx, childFragmentManager, data!!, showGlobalRankings)
            // This is set after the adapter because the saved index refers to that adapter's
            // pages.
            viewPager.currentItem = (activity as PointRankingActivity).lastTabSelected
        }
        return v
    }
}
