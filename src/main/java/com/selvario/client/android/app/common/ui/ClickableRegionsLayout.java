/*
 * A FrameLayout that places child views at points given in thousandths of its own width and
 * height, centring each child on its point. addView(ViewWithPosition) records the entry and adds
 * the child. The child is positioned at once if the layout has already been measured, otherwise
 * during the next onLayout. requestLayout flags every entry, and onLayout repositions flagged
 * entries through top and left margins after FrameLayout has laid out its children. With fixBounds
 * set, each position is clamped so the child stays inside the layout.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ClickableRegionsLayout extends FrameLayout {

    /**
     * Pairs a child with its anchor point, where 0 to 1000 spans the layout's width or height.
     * needsLayout starts true, so a child added before measuring is placed by the first onLayout.
     */
    public static class ViewWithPosition {
        private boolean needsLayout = true;
        private View view;
        private int x, y;

        public ViewWithPosition(View view, int x, int y) {
            this.view = view;
            this.x = x;
            this.y = y;
        }
    }

    private List<ViewWithPosition> views = new ArrayList<>();
    /**
     * When true, doLayout pulls a child that would cross an edge back inside the layout.
     */
    private boolean fixBounds = false;

    public ClickableRegionsLayout(Context context) {
        super(context);
    }

    public ClickableRegionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableRegionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableRegionsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isFixBounds() {
        return fixBounds;
    }

    public void setFixBounds(boolean fixBounds) {
        this.fixBounds = fixBounds;
    }

    /**
     * Also drops the view's managed entry, so later layout passes no longer reposition it.
     */
    @Override
    public void removeView(View view) {
        //remove also managed views
        ViewWithPosition container = containsView(view);
        if (container != null) {
            views.remove(container);
            super.removeView(container.view);
        }
        super.removeView(view);
    }

    public void removeViews() {
        // iterate backwards so removing a child does not skip the next one
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            // Only children with a managed entry are removed; any other children stay in place.
            ViewWithPosition container = containsView(v);
            if (container != null) {
                views.remove(container);
                super.removeView(container.view);
            }
        }
    }

    public synchronized void setViews(List<ViewWithPosition> newViews) {
        // Earlier managed children are cleared first, so only the given entries remain managed.
        removeViews();
        for (ViewWithPosition vp : newViews)
            addView(vp);
    }

    public synchronized void addView(ViewWithPosition vp) {
        // A measured width above zero means a measure pass has already run, so the child can be
        // placed now instead of waiting for onLayout.
        boolean ready =  (getMeasuredWidth() > 0 );
        // save it
        views.add(vp);
        // add it as a usual view and, for now, do not place it; assign the right position on layout
        addView(vp.view);
        // if layout was done, place the new view
        if (ready)
            doLayout(vp);
    }

    private void doLayout(ViewWithPosition vp) {
        vp.needsLayout = false;
        int myWidth = getMeasuredWidth(),
                myHeight = getMeasuredHeight();
        // Integer scaling from thousandths: with x = 250 and a width of 1080, x becomes 270. A
        // child 100 wide then gets a left margin of 270 - 50 = 220, which centres it on the point.
        int x = (vp.x * myWidth) / 1000,
                y = (vp.y * myHeight) / 1000;
        FrameLayout.LayoutParams layoutParams = (LayoutParams) vp.view.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new LayoutParams(vp.view.getLayoutParams());
        //measure the view to get its size
        if (vp.view.getMeasuredWidth() <= 0)
            vp.view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // A child not yet measured is measured unconstrained so its half sizes are known. A child
        // that still measures zero is placed with its top-left corner on the point.
        int halfW = vp.view.getMeasuredWidth() / 2,
                halfH = vp.view.getMeasuredHeight() / 2;
        x -= halfW;
        y -= halfH;
        if (fixBounds) {
            // check if it overflows bounds and fix
            if (x < 0) x = 0;
            if (y < 0) y = 0;
            // Clamping example: with width 1080 and a 100-wide child at x = 1000, the right edge
            // 1100 overflows, so x becomes 1080 - 100 - 2 = 978.
            if (x + halfW * 2 > myWidth) x = myWidth - halfW * 2 - 2;
            if (y + halfH * 2 > myHeight) y = myHeight - halfH * 2 - 2;
        }
        // place it
        layoutParams.setMargins(x, y, 0, 0);
        vp.view.setLayoutParams(layoutParams);
        // add it if not already there
        if (!this.equals(vp.view.getParent())) {
            // A view held by another parent is detached first, because a view can have only one
            // parent.
            if (vp.view.getParent() != null)
                ((ViewGroup) vp.view.getParent()).removeView(vp.view);
            addView(vp.view);
        }
    }

    /**
     * Linear lookup by identity that returns the first entry holding the view, or null if there is
     * none.
     */
    private ViewWithPosition containsView(View view) {
        for (ViewWithPosition vp : views)
            if (vp.view == view)
                return vp;
        return null;
    }

    @Override
    public void requestLayout() {
        // mark managed views for relayout; the list may not exist yet while the superclass is constructed
        if (views != null)
            for (ViewWithPosition vp : views)
                vp.needsLayout = true;
        super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout assigns the normal frames first. Entries flagged since the last pass are
        // then given new margins.
        super.onLayout(changed, left, top, right, bottom);
        //recompute
        for (ViewWithPosition vp : views)
            if (vp.needsLayout)
                doLayout(vp);
    }


}
