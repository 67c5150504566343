/*
 * Holds references to one ranking row's child views and is stored as the row's tag, so recycled
 * rows skip repeated lookups.
 */
package gal.xunta.alertasissga.activities

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class RankingViewHandler {
    var username: TextView? = null
    var points: TextView? = null
    var position: TextView? = null
    var positionImg: ImageView? = null
    var positionCnt: LinearLayout? = null
    var rootView: View? = null
}
