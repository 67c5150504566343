/*
 * Hands IssgaStyle instances to the common module: four styles with ids 1 to 4, each tied to a
 * challenge category color. Lookup by workflow always returns the first style, while lookup by id
 * searches the list.
 */
package gal.xunta.alertasissga.style

import android.content.Context

import com.selvario.client.android.app.common.flex.style.StyleSelector

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor

import gal.xunta.alertasissga.R

class IssgaStyleSelector(val context: Context) : StyleSelector<IssgaStyle> {
    /**
     * A mutable var, so the list can be replaced after construction; the lookups read whatever
     * list is current.
     */
    var styles: List<IssgaStyle> = listOf(
            IssgaStyle(1, context, R.color.challenge_cat_1),
            IssgaStyle(2, context, R.color.challenge_cat_2),
            IssgaStyle(3, context, R.color.challenge_cat_3),
            IssgaStyle(4, context, R.color.challenge_cat_4)
    )

    override fun getStyle(workflow: WorkflowDescriptor?): IssgaStyle {
        // The workflow, even null, is ignored, so the result is the first list entry; an empty
        // list here would throw IndexOutOfBoundsException.
        return styles[0]
    }

    override fun onCreate(context: Context?) {
        /// nothing
    }

    override fun onDestroy() {
        /// nothing
    }

    override fun getId(): String {
        return "IssgaStyleSelector"
    }

    override fun getStyle(styleId: Int): IssgaStyle? {
        // A linear scan returns the first style whose id matches. For example, 3 gives the
        // challenge_cat_3 style and 5 gives null.
        for (style in styles) {
            if (style.id == styleId) {
                return style
            }
        }
        return null
    }
}
