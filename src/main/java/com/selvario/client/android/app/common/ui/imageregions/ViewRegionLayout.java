package com.selvario.client.android.app.common.ui.imageregions;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.ui.ClickableRegionsLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class serves to display a {@link ClickableRegionsLayout} and react to certain user actions:
 * for example on "up" action add a new Circle region (to the pressed point). It uses a {@link com.selvario.client.android.app.common.ui.imageregions.ViewRegionLayout.RegionBehaviour} implementation that filters certain states and that defines the markup for the regions.
 */

public class ViewRegionLayout extends ClickableRegionsLayout implements View.OnClickListener {

    /**
     * Every region here has exactly one child view whose tag is that same region object;
     * removeRegion and onClick find views through that tag.
     */
    private List<Region> regions = new ArrayList<>();
    private RegionBehaviour behaviour = null;

    public ViewRegionLayout(Context context) {
        super(context);
    }

    public ViewRegionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewRegionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewRegionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Get the current list of regiones managed by this manager
     * @return a NEW arraylist with all the regions
     */
    public List<Region> getRegions() {
        // Returns a copy, so callers can add or remove entries without changing the managed set or
        // its views.
        List<Region> l = new ArrayList<>();
        l.addAll(regions);
        return l;
    }

    /**
     * Add a list of regions to the current set
     * @param addRegions
     */
    public void addRegions(List<Region> addRegions) {
        for (Region r : addRegions) addRegion(r);
    }

    /**
     * Remove a region by identity
     * @param region
     */
    synchronized public void removeRegion(Region region) {
        // contains uses equals, but the view lookup below compares the tag by reference, so the
        // view is found only when the same Region object that was added is passed in.
        if (regions.contains(region)) {
            // delete the view for the region
            for (int i = 0; i < this.getChildCount(); i++) {
                View cView = this.getChildAt(i);
                if (cView.getTag() != null && cView.getTag() == region) removeView(cView);
                regions.remove(region);
            }
        }
    }

    /**
     * Add a new region to the manager
     * @param region
     */
    synchronized public void addRegion(Region region) {
        // Ignored without a behaviour or when an equal region is already present. This path does
        // not check maxRegions; only addRegionAtPoint enforces the cap.
        if (!regions.contains(region) && behaviour != null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The index must be valid for the behaviour; RegionNameBehaviour throws for an index
            // at or beyond its names list size.
            View regionViewWrapper = behaviour.getViewForRegionIndex(inflater, this, region.getIndex());
            regionViewWrapper.setTag(region);
            // The view is placed at the centroid exactly as stored; regions created by a touch
            // hold it on a 0..1000 scale of the layout size.
            addView(new ViewWithPosition(regionViewWrapper, region.getCentroid().x, region.getCentroid().y));
            // Set after the behaviour returns the view, so this replaces any click listener the
            // behaviour attached.
            regionViewWrapper.setOnClickListener(this);
            regions.add(region);
        }
    }

    public static interface RegionBehaviour {

        /**
         * The maximum number of regions managed at the same time.
         */
        int maxRegions();

        /**
         * Retrieve a view inflated with the appropriate markup for the region.
         * Any onClick listeners added will be removed.
         * @param inflater
         * @param parent
         * @param regionIndex
         * @return
         */
        View getViewForRegionIndex(LayoutInflater inflater, ViewGroup parent, int regionIndex);

        boolean isRegionRemoveOnClick();

        String getRegionName(int regionIndex);
    }

    public void setBehaviour(RegionBehaviour behaviour) {
        this.behaviour = behaviour;
    }

    public RegionBehaviour getBehaviour() { return this.behaviour; }

    private void addRegionAtPoint(float x, float y) {
        // Touches past the cap are dropped silently, as are touches made with no behaviour set.
        if (behaviour == null || regions.size() >= behaviour.maxRegions()) return; // no more regions allowed
        int newRegionIndex = calcNewRegionIndex();
        // Scales the touch point to thousandths of the view size, e.g. x=270 on a 540 px wide view
        // gives 500.
        int rx = (int)(x * 1000f / (float)getWidth());
        int ry = (int)(y * 1000f / (float)getHeight());
        addRegion(new CircleRegion(behaviour.getRegionName(newRegionIndex), newRegionIndex, new Point(rx, ry), 1));
    }

    /**
     * Calculate which index the new region should have (use the first unused index starting by index 0)
     * @return
     */
    private int calcNewRegionIndex() {
        // Picks the lowest unused index, so indexes are reused after removals. For example {0,1,3}
        // gives 2, {0,1,2} gives 3, and empty gives 0. With n distinct non-negative indexes the
        // result is at most n, and n is below maxRegions here, so a name lookup by this index
        // stays in range.
        List<Integer> indexes = new ArrayList<>();
        for (Region r : regions) indexes.add(r.getIndex());
        Collections.sort(indexes);
        // find the first index "hole"
        if (regions.size() == 0) return 0;
        int maxIndex = indexes.get(indexes.size() - 1);
        for (int i = 0; i < maxIndex; i++) {
            if (!indexes.contains(i)) return i;
        }
        return maxIndex + 1;
    }

    public static class RegionNameBehaviour implements RegionBehaviour {
        private List<String> names = new ArrayList<>();
        private boolean regionRemoveOnClick = true;

        public RegionNameBehaviour(List<String> names) {
            // Copies the names; later changes to the caller's list have no effect.
            this.names.addAll(names);
        }

        public RegionNameBehaviour(boolean regionRemoveOnClick, List<String> names) {
            this.regionRemoveOnClick = regionRemoveOnClick;
            // Keeps the caller's list itself, so later changes to it alter maxRegions and the
            // names returned.
            this.names = names;
        }

        @Override
        public int maxRegions() {
            // One region per name; the region index is the position in the names list.
            return names.size();
        }

        @Override
        public View getViewForRegionIndex(LayoutInflater inflater, ViewGroup parent, int regionIndex) {
            // prepare view for the new region
            ViewGroup newRegionView = (ViewGroup) inflater.inflate(R.layout.view_region_text, parent, false);
            // fill with data
            ((TextView) newRegionView.getChildAt(0)).setText(names.get(regionIndex));
            return newRegionView;
        }

        public String getRegionName(int regionIndex) {
            return names.get(regionIndex);
        }

        /**
         * If true, a click on the region's view will remove the region. Default: true.
         * @return
         */
        public boolean isRegionRemoveOnClick() {
            return regionRemoveOnClick;
        }
    }

    public static class RegionMarkerBehaviour implements RegionBehaviour {

        private int maxRegions;
        private boolean regionRemoveOnClick = true;


        public RegionMarkerBehaviour(int maxRegions) {
            this.maxRegions = maxRegions;
        }

        public RegionMarkerBehaviour(boolean regionRemoveOnClick, int maxRegions) {
            this.regionRemoveOnClick = regionRemoveOnClick;
            this.maxRegions = maxRegions;
        }

        @Override
        public int maxRegions() {
            return maxRegions;
        }

        @Override
        public View getViewForRegionIndex(LayoutInflater inflater, ViewGroup parent, int regionIndex) {
            // prepare view for the new region
            ViewGroup newRegionView = (ViewGroup) inflater.inflate(R.layout.view_region_marker, parent, false);
            return newRegionView;
        }

        public String getRegionName(int regionIndex) {
            // Markers carry no name, so every region created through this behaviour gets an empty
            // name.
            return "";
        }

        /**
         * If true, a click on the region's view will remove the region. Default: true.
         * @return
         */
        public boolean isRegionRemoveOnClick() {
            return regionRemoveOnClick;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // consume the down action so the up action is delivered here
                return true;
            case MotionEvent.ACTION_UP:
                // Adds a region at the lift point even after the finger has moved. A tap on a
                // region view is normally consumed by that view's click listener and does not
                // reach this method.
                addRegionAtPoint(event.getX(), event.getY());
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Here we compare the view tag with the region.<br>
     *     If {@link ViewRegionLayout.RegionBehaviour#isRegionRemoveOnClick()} returns true, then on view click the middleware deletes the region.
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The tag check keeps views that were not created by addRegion from triggering a removal.
        if (behaviour != null && behaviour.isRegionRemoveOnClick() && view.getTag() != null && view.getTag() instanceof Region) removeRegion((Region) view.getTag());
    }

}
