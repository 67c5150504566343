package com.selvario.client.android.app.common.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ListView

/**
 * Get a list of children inside a parent view.
 */
fun ViewGroup.getChildren(): List<View> {
    val views = ArrayList<View>()
    // With no children, the range is empty and an empty list is returned.
    for (i in 0..(this.childCount - 1)) {
        views.add(this.getChildAt(i))
    }
    return views
}

/**
 * Get a child view from a parent view using its class
 */
fun <T : View> ViewGroup.getChildByClass(clzz: Class<T>): T? {
    // Only direct children are checked, and subclasses match. Returns null if none matches.
    return this.getChildren().find { clzz.isInstance(it) } as? T
}

/**
 *  Extend list view so it expands to its max content.
 *  Returns true if list can be adjusted (it has an adapter)
 */
fun ListView.adjustToHeight(): Boolean {
    val  listAdapter = adapter ?: return false

    var totalHeight = 0
    for (i in 0..(listAdapter.count-1)) {
        val listItem = listAdapter.getView(i, null, this)
        // An UNSPECIFIED spec lets each row report its natural height.
        listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        totalHeight += listItem.measuredHeight
    }

    val  params = layoutParams
    // There are count-1 dividers between rows. For example, three 50px rows with a 2px divider
    // give 154. An empty adapter gives 0.
    params.height = totalHeight + dividerHeight * maxOf(listAdapter.count - 1, 0)
    layoutParams = params
    requestLayout()
    return true
}
