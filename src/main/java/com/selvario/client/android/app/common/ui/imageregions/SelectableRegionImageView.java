/*
 * Lets the user add and remove regions by tapping the image. A release inside the view is
 * converted back into the 0..1000 region space. If removal is allowed and any selected region's
 * centroid falls inside an eraser circle around the tap, those regions are removed; otherwise a
 * new circle or rectangle region is created with the lowest free index. Either way the
 * selectedRegions list is handed to setRegions, which copies it for drawing, and the listener is
 * told of each region created or removed.
 */
package com.selvario.client.android.app.common.ui.imageregions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.selvario.client.android.app.common.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectableRegionImageView extends RegionImageView {

    /**
     * Choose the shape made on a tap; any other value creates nothing.
     */
    public static final int GENERATED_REGION_RECT = 0;
    public static final int GENERATED_REGION_CIRCLE = 1;

    private List<Region> selectedRegions = new ArrayList<>();
    private int generatedRegionType = GENERATED_REGION_CIRCLE;
    private float generatedRegionSize = 45;
    /**
     * 0 means there is no limit on the number of selected regions.
     */
    private int selectableRegionLimit = 0;
    private boolean allowRegionRemoval = false;
    private RegionNameProvider regionNameProvider = null;
    private OnRegionChangeListener onRegionChangeListener = null;

    /**
     * Called once per region after the list and the display are updated; clearRegions does not
     * call it.
     */
    public interface OnRegionChangeListener{
        void onRegionCreated(Region region);
        void onRegionRemoved(Region region);
    }

    public SelectableRegionImageView(Context context) {
        super(context);
    }

    public SelectableRegionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttrs(context, attrs);
    }

    public SelectableRegionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttrs(context, attrs);
    }

    public SelectableRegionImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupAttrs(context, attrs);
    }

    private final void setupAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRegionImageView, 0, 0);
        if(a.hasValue(R.styleable.SelectableRegionImageView_generatedRegionType))
            generatedRegionType = a.getInteger(R.styleable.SelectableRegionImageView_generatedRegionType, GENERATED_REGION_CIRCLE);
        if(a.hasValue(R.styleable.SelectableRegionImageView_generatedRegionSize))
            generatedRegionSize = a.getDimension(R.styleable.SelectableRegionImageView_generatedRegionSize, 25);
        if(a.hasValue(R.styleable.SelectableRegionImageView_selectableRegionLimit))
            selectableRegionLimit = a.getInteger(R.styleable.SelectableRegionImageView_selectableRegionLimit, 0);
        if(a.hasValue(R.styleable.SelectableRegionImageView_allowRegionRemoval))
            allowRegionRemoval = a.getBoolean(R.styleable.SelectableRegionImageView_allowRegionRemoval, false);

        // release
        a.recycle();
    }

    public RegionNameProvider getRegionNameProvider() {
        return regionNameProvider;
    }

    public void setRegionNameProvider(RegionNameProvider regionNameProvider) {
        this.regionNameProvider = regionNameProvider;
    }

    public void setOnRegionChangeListener(OnRegionChangeListener onRegionChangeListener) {
        this.onRegionChangeListener = onRegionChangeListener;
    }

    /**
     * Clears the selection and shows an empty list without notifying the listener.
     */
    public void clearRegions(){
        selectedRegions.clear();
        setRegions(selectedRegions);
    }

    public Collection<Region> getSelectedRegions(){
        return new ArrayList<>(this.selectedRegions);
    }

    public void setGeneratedRegionType(int generatedRegionType) {
        this.generatedRegionType = generatedRegionType;
    }

    public void setGeneratedRegionSize(float generatedRegionSize) {
        this.generatedRegionSize = generatedRegionSize;
    }

    public void setSelectableRegionLimit(int selectableRegionLimit) {
        this.selectableRegionLimit = selectableRegionLimit;
    }

    public void setAllowRegionRemoval(boolean allowRegionRemoval) {
        this.allowRegionRemoval = allowRegionRemoval;
    }

    /**
     * Works in two coordinate systems: p stays in view pixels for building a rectangle, while dp
     * is de-scaled into region space for the circle and the eraser centre. A tap that removes
     * anything returns early, so it never also creates a region.
     */
    private synchronized void onClickedPoint(float xf, float yf) {
        float dX = deScaleX(xf);
        float dY = deScaleY(yf);

        final int intX = (int)xf;
        final int intY = (int)yf;

        Point p = new Point(intX, intY); // screen
        Point dp = new Point((int)dX, (int)dY); // de-scaled

        List<Region> removedRegions = new ArrayList<>();

        if(allowRegionRemoval) {
            // check for region removal
            boolean regionRemoved = false;
            // get regions where point is contained in
            CircleRegion eraser = new CircleRegion("", 0, dp, dpToPixel(50));
            Iterator<Region> iterator = selectedRegions.iterator();
            while (iterator.hasNext()) {
                Region r = iterator.next();
                if (eraser.contains(r.getCentroid())) {
                    iterator.remove();
                    removedRegions.add(r);
                    regionRemoved = true;
                }
            }

            if (regionRemoved) {
                setRegions(selectedRegions);

                // notify listener
                if (onRegionChangeListener != null) {
                    for(Region r: removedRegions){
                        onRegionChangeListener.onRegionRemoved(r);
                    }
                }
                return;
            }
        }

        // Checked after removal, so at the limit a tap can still remove regions. With a limit of 3
        // and 3 regions selected, a tap elsewhere does nothing.
        if(selectableRegionLimit > 0 && selectedRegions.size() >= selectableRegionLimit) return;

        Region newRegion = null;
        int regionIndex = calcNewRegionIndex();
        String regionName = regionIndex + "";
        // if regionNameProvider available find valid name
        if(regionNameProvider != null){
            try{
                regionName = regionNameProvider.getNameForRegionIndex(regionIndex);
            }catch (Exception ignored){}
        }

        if(generatedRegionType == GENERATED_REGION_CIRCLE){
            // The circle radius is half the generated size, passed unscaled, so 45 gives 22.5.
            newRegion = new CircleRegion(regionName, regionIndex, dp, generatedRegionSize / 2f);
        }else if(generatedRegionType == GENERATED_REGION_RECT){
            // The half-size is scaled to pixels by width and applied to both axes around the tap,
            // then each corner is de-scaled. On a 500x500 view, size 45 gives an offset of 11, and
            // a tap at (100,100) yields corners (178,178) and (222,222).
            int offset = (int) scaleX(generatedRegionSize / 2f);
            newRegion = new RectRegion(regionName, regionIndex, new Point((int) deScaleX(p.x - offset), (int) deScaleY(p.y - offset)), new Point((int) deScaleX(p.x + offset), (int) deScaleY(p.y + offset)));
        }


        // add region
        if(newRegion != null) {
            selectedRegions.add(newRegion);
            setRegions(selectedRegions);

            // notify listener
            if (onRegionChangeListener != null) {
                onRegionChangeListener.onRegionCreated(newRegion);
            }

        }
    }

    /**
     * Returns the smallest non-negative index not in use, or one past the maximum when there are
     * no gaps. Indices 0, 1, 3 give 2; indices 0, 1, 2 give 3; no regions gives 0.
     */
    private int calcNewRegionIndex() {
        List<Integer> s = new ArrayList<>();
        for(Region r: selectedRegions){
            s.add(r.getIndex());
        }
        Collections.sort(s);

        if(selectedRegions.size() == 0) return 0;
        int n = s.get(s.size()-1);
        for(int i=0; i<n; i++){
            if(!s.contains(i)) return i;
        }
        return n + 1;
    }

    /**
     * ACTION_DOWN must return true, or the view gets no later ACTION_UP. On release, getX and getY
     * are added to move the touch point into parent coordinates, so it can be compared with
     * getHitRect, which is also in parent coordinates. A finger lifted outside the view adds
     * nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                    Rect r = new Rect();
                    getHitRect(r);
                    if(r.contains (Math.round(this.getX() + event.getX()), Math.round(this.getY() + event.getY()))) {
                        onClickedPoint(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Inverse of scaleX: 100 pixels on a view 500 pixels wide gives 200.
     */
    protected float deScaleX(float x){
        return (x * 1000) / getWidth();
    }

    protected float deScaleY(float y){
        return (y * 1000) / getHeight();
    }

    /**
     * Converts dp to pixels using the display density; for example, 50 dp at density 2 gives 100.
     */
    private float dpToPixel(int dp){
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }
}
