/*
 * Builds each row of a points ranking list from a PointRankingItem, reusing recycled rows through
 * a RankingViewHandler stored in the row's tag. getView fills in the display name, points and
 * position, then styles the row in layered passes. The first pass sets a base look from the
 * adapter-wide layoutType, the second overrides it for the logged-in user's row, and the third
 * restyles every other row. Each pass sets colours, typefaces and backgrounds explicitly, so a
 * recycled row takes on the current item's styling instead of keeping the previous one's.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.utils.StringUtils
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

import gal.xunta.alertasissga.R
import gal.xunta.alertasissga.utils.Utils

class RankingItemsAdapter(
    context: Context,
    resource: Int,
    objects: List<PointRankingItem>,
    val layoutType: RankingItemLayoutType,
    val isGlobalRanking: Boolean
) : ArrayAdapter<PointRankingItem>(
    context, resource, objects
) {
    private var mInflater: LayoutInflater

    /**
     * Read once when the adapter is built, so a later login change is not reflected until a new
     * adapter is created.
     */
    private val selfUserId = SelvarioClientApplication.from(context).loginUser
    private var paddingCache: PaddingCache? = null

    init {
        mInflater = (context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A row is inflated only when the list supplies no recycled view, so the findViewById
        // lookups happen once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pointranking, parent, false)
            val viewHolder = RankingViewHandler()
            viewHolder.username = convertView.findViewById<View>(R.id.frag_pointranking_item_name) as TextView?
            viewHolder.points = convertView.findViewById<View>(R.id.frag_pointranking_item_points) as TextView?
            viewHolder.position = convertView.findViewById<View>(R.id.frag_pointranking_item_position) as TextView?
            viewHolder.rootView = convertView
            viewHolder.positionCnt = convertView.findViewById(R.id.frag_pointranking_item_position_cnt)
            convertView.tag = viewHolder
        }
        // This cast relies on every recycled view having been inflated above with a
        // RankingViewHandler as its tag.
        val viewHolder = convertView.tag as RankingViewHandler
        // The !! throws a NullPointerException if the item at this position is null.
        val user = getItem(position)!!

        // The name falls back from completeName to user, then to the anon_user string.
        var name = user.completeName
        if (StringUtils.isEmpty(name)) name = user.user
        if (StringUtils.isEmpty(name)) name = context.getString(R.string.anon_user)
        val sPoints = context.getString(R.string.ranking_points_N)
        viewHolder.points?.text = String.format(sPoints, user.points)
        // Trims the name and collapses inner whitespace runs, so "  Ana   María " shows as "Ana
        // María".
        viewHolder.username?.text = name.trim().replace("\\s+".toRegex(), " ")
        // Appends the masculine ordinal sign, so position 3 shows as "3º".
        viewHolder.position?.text = user.position.toString() + "\u00ba"

        // The row belongs to the logged-in user when its user id equals the id captured at
        // construction.
        val self = user.user == selfUserId
        val settingsPrimaryColor = ContextCompat.getColor(context, R.color.ranking_self)
        val textColorWhite =
            ContextCompat.getColor(context, com.selvario.client.android.app.common.R.color.white)
        val textColorBlack = ContextCompat.getColor(context, R.color.black)

        // Both typefaces are looked up on every getView call with numeric keys passed to
        // Utils.getTypeface.
        val boldFont = Utils.getTypeface(context, 2)
        val normalFont = Utils.getTypeface(context, 1)

        // Base pass: FIRST rows get the marker behind the position, white text and the
        // ranking_first background.
        if (layoutType == RankingItemLayoutType.FIRST) {
            viewHolder.position?.setBackgroundResource(R.mipmap.ranking_marker)
            viewHolder.position?.setTextColor(textColorWhite)
            viewHolder.points?.setTextColor(textColorWhite)
            viewHolder.username?.setTextColor(textColorWhite)
            viewHolder.rootView?.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.ranking_first
                )
            )
        } else {
            viewHolder.rootView?.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.ranking_rest
                )
            )
        }

        // Highlight the row of the logged-in user
        if ((layoutType == RankingItemLayoutType.FIRST || layoutType == RankingItemLayoutType.REST) && self) {
            // The enum has only FIRST and REST, so the condition above reduces to self. The user's
            // own row gets the ranking_self background, white text, and bold name and points.
            viewHolder.rootView?.setBackgroundColor(settingsPrimaryColor)
            viewHolder.position?.setTextColor(textColorWhite)
            viewHolder.username?.setTextColor(textColorWhite)
            viewHolder.username?.typeface = boldFont
            viewHolder.points?.setTextColor(textColorWhite)
            viewHolder.points?.typeface = boldFont
        } else {
            // Only the points typeface is reset here; the name's typeface for non-self rows is set
            // in the next pass.
            viewHolder.points?.typeface = normalFont
        }


        // For a non-self FIRST row, this turns the name and points from the base pass's white to
        // black and makes the name bold.
        if (layoutType == RankingItemLayoutType.FIRST && !self) {
            viewHolder.username?.setTextColor(textColorBlack)
            viewHolder.username?.typeface = boldFont
            viewHolder.points?.setTextColor(textColorBlack)
            viewHolder.rootView?.setBackgroundColor(
                ContextCompat.getColor(context, R.color.ranking_first)
            )
        } else if (layoutType == RankingItemLayoutType.REST && !self) {
            // A non-self REST row resets every property the self branch may have left on a
            // recycled view: background, typefaces and all three text colours.
            viewHolder.rootView?.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.ranking_rest
                )
            )
            viewHolder.username?.typeface = normalFont
            viewHolder.points?.typeface = normalFont

            viewHolder.username?.setTextColor(textColorBlack)
            viewHolder.points?.setTextColor(textColorBlack)
            viewHolder.position?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.challenge_cat_3
                )
            )

        }
        return convertView
    }

    companion object {
        enum class RankingItemLayoutType {
            /**
             * Chooses the styling passes that getView applies to every row.
             */
            FIRST, REST
        }
    }
}
