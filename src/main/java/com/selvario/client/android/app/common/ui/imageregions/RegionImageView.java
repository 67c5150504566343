/*
 * Draws a list of regions over the image, mapping each from a 0..1000 coordinate space to the
 * view's current width and height through scaleX and scaleY. Styling comes from XML attributes
 * read in the constructors or from setters, and setRegions stores a copy of the list and requests
 * a redraw. In onDraw each region is painted either as a shared marker drawable centred on its
 * centroid or, when no marker is set, as its own filled rectangle, polygon or circle, optionally
 * followed by a name or index label. The nested SizedDrawable caches the marker's half-extents for
 * the configured size.
 */
package com.selvario.client.android.app.common.ui.imageregions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvario.client.android.app.common.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RegionImageView extends ImageView {

    /**
     * Values of drawText: DRAW_NONE draws no label, DRAW_NAME draws region.getName(), and
     * DRAW_INDEX draws the index plus regionIndexOffset.
     */
    public static final int DRAW_NONE = 0;
    public static final int DRAW_NAME = 1;
    public static final int DRAW_INDEX = 2;

    /**
     * Stays null until setRegions is called, and onDraw draws nothing while it is null.
     */
    private List<Region> regions = null;
    private int drawText = DRAW_NONE;
    private int regionBackgroundColor = Color.YELLOW;
    private int regionTextColor = Color.BLACK;
    private float regionTextSize = 0;
    private SizedDrawable regionBackgroundDrawable = null;
    /**
     * Marker size in pixels, with an attribute default of 50. A value of 0 or less stops
     * dispatchDraw from precomputing the bounds.
     */
    private float regionBackgroundDrawableSize = 0;
    /**
     * Added to each region index before it is drawn under DRAW_INDEX, so an offset of 1 shows
     * index 0 as "1".
     */
    private int regionIndexOffset = 0;
    private float rectRegionBorderRadius = 0;

    public RegionImageView(Context context) {
        super(context);
    }

    public RegionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttrs(context, attrs);
    }

    public RegionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttrs(context, attrs);
    }

    public RegionImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupAttrs(context, attrs);
    }

    /**
     * Loads the marker drawable only when a resource id above 0 is given, because -1 is the
     * default for an absent attribute. The TypedArray is recycled at the end and must not be read
     * after that.
     */
    private final void setupAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RegionImageView, 0, 0);

        drawText = a.getInteger(R.styleable.RegionImageView_drawText, DRAW_NONE);
        regionBackgroundColor = a.getColor(R.styleable.RegionImageView_regionBackgroundColor, Color.YELLOW);
        regionTextColor = a.getColor(R.styleable.RegionImageView_regionTextColor, Color.BLACK);
        regionTextSize = a.getDimension(R.styleable.RegionImageView_regionTextSize, 0);
        int regionBackground = a.getResourceId(R.styleable.RegionImageView_regionBackgroundDrawable, -1);
        if(regionBackground > 0) {
            this.regionBackgroundDrawable = new SizedDrawable(getContext().getResources().getDrawable(regionBackground));
        }
        regionBackgroundDrawableSize = a.getDimension(R.styleable.RegionImageView_regionBackgroundDrawableSize, 50);
        regionIndexOffset = a.getInteger(R.styleable.RegionImageView_drawRegionIndexOffset, 0);
        rectRegionBorderRadius = a.getDimension(R.styleable.RegionImageView_rectRegionBorderRadius, 0);

        // release
        a.recycle();

    }

    /**
     * Copies the collection, so later changes to the caller's list only show after another call.
     * invalidate schedules onDraw with the new regions.
     */
    public void setRegions(Collection<Region> regions) {
        this.regions = new ArrayList<>();
        this.regions.addAll(regions);
        invalidate();
    }

    /**
     * Requires an earlier setRegions call, because copying a null list throws
     * NullPointerException.
     */
    public Collection<Region> getRegions(){
        return new ArrayList<>(this.regions);
    }

    /**
     * These style setters only store the value and do not call invalidate, so each change appears
     * at the next redraw.
     */
    public void setDrawText(int drawText) {
        this.drawText = drawText;
    }

    public void setRegionBackgroundColor(int regionBackgroundColor) {
        this.regionBackgroundColor = regionBackgroundColor;
    }

    public void setRegionTextColor(int regionTextColor) {
        this.regionTextColor = regionTextColor;
    }

    public void setRegionTextSize(float regionTextSize) {
        this.regionTextSize = regionTextSize;
    }

    /**
     * Once a marker is set, onDraw draws it for every region in place of that region's shape.
     */
    public void setRegionBackgroundDrawable(int regionBackground) {
        this.regionBackgroundDrawable = new SizedDrawable(getContext().getResources().getDrawable(regionBackground));
    }

    public void setRegionBackgroundDrawableSize(float regionBackgroundDrawableSize) {
        this.regionBackgroundDrawableSize = regionBackgroundDrawableSize;
    }

    public void setRegionIndexOffset(int regionIndexOffset) {
        this.regionIndexOffset = regionIndexOffset;
    }

    public void setRectRegionBorderRadius(float rectRegionBorderRadius) {
        this.rectRegionBorderRadius = rectRegionBorderRadius;
    }

    /**
     * Precomputes the marker half-extents for the current size. calcBoundsForSize returns at once
     * when the size is unchanged, so the repeat call in onDraw is cheap.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if(this.regionBackgroundDrawable != null && this.regionBackgroundDrawableSize > 0) {
            this.regionBackgroundDrawable.calcBoundsForSize(this.regionBackgroundDrawableSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(this.regions != null) {
            // A single Paint is reused for all regions, switching colour between each region's
            // fill and its label.
            Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(regionTextSize);
            paint.setTextAlign(Paint.Align.CENTER);

            // iterate regions
            for (Region region : this.regions) {

                paint.setColor(this.regionBackgroundColor);


                // draw region
                if(this.regionBackgroundDrawable != null) {
                    // draw SizedDrawable
                    Point c = region.getCentroid();

                    // The one shared drawable gets new bounds for each region before it is drawn,
                    // centred on that region's centroid converted to pixels.
                    SizedDrawable b = this.regionBackgroundDrawable;
                    b.calcBoundsForSize(this.regionBackgroundDrawableSize);

                    int cX = (int)scaleX(c.x);
                    int cY = (int)scaleY(c.y);
                    paint.setAlpha(255);
                    b.getIcon().setBounds(b.getIconBoundsForPosition(cX, cY));

                    // Nine-patch drawables are given the canvas density so their stretchable parts
                    // scale for the target screen.
                    if(b.getIcon() instanceof NinePatchDrawable) {
                        NinePatchDrawable np = (NinePatchDrawable)b.getIcon();
                        np.setTargetDensity(canvas);
                    }

                    b.getIcon().draw(canvas);
                } else if (region instanceof RectRegion) {
                    // draw rect
                    RectRegion r = (RectRegion) region;
                    // The corner radius is in pixels and is not scaled with the view; 0 or less
                    // draws square corners.
                    if (this.rectRegionBorderRadius > 0) {
                        RectF rect = new RectF(scaleX(r.getLow().x), scaleY(r.getLow().y), scaleX(r.getHigh().x), scaleY(r.getHigh().y));
                        canvas.drawRoundRect(rect, this.rectRegionBorderRadius, this.rectRegionBorderRadius, paint);
                    } else {
                        canvas.drawRect(scaleX(r.getLow().x), scaleY(r.getLow().y), scaleX(r.getHigh().x), scaleY(r.getHigh().y), paint);
                    }
                } else if (region instanceof PolyRegion) {
                    // draw polygon
                    PolyRegion r = (PolyRegion) region;
                    Path path = new Path();
                    path.reset();

                    // A polygon with no points is skipped entirely, label included, because
                    // continue moves straight to the next region. The path is left open, but the
                    // FILL style fills it as if the last point joined the first.
                    Iterator<Point> iter = r.getPoints().iterator();
                    if (!iter.hasNext()) continue;
                    Point start = iter.next();
                    path.moveTo(scaleX(start.x), scaleY(start.y));
                    while (iter.hasNext()) {
                        Point next = iter.next();
                        path.lineTo(scaleX(next.x), scaleY(next.y));
                    }
                    canvas.drawPath(path, paint);
                } else if (region instanceof CircleRegion) {
                    // draw circle
                    CircleRegion r = (CircleRegion) region;
                    // The radius is scaled by width only, so the circle stays round when the view
                    // is not square.
                    canvas.drawCircle(scaleX(r.getCenter().x), scaleY(r.getCenter().y), scaleX(r.getRadius()), paint);
                }

                // draw text
                if(this.drawText != DRAW_NONE) {
                    paint.setColor(this.regionTextColor);

                    Point c = region.getCentroid();
                    // ascent is negative and descent positive, so half their sum shifts the
                    // baseline down to centre the text on the centroid. An ascent of -20 and a
                    // descent of 5 give -7.5, putting the baseline 7.5 pixels below the centre.
                    float textOffsetY = (paint.descent() + paint.ascent()) / 2;
                    // For any drawText value other than DRAW_NAME or DRAW_INDEX, d stays empty and
                    // an empty string is drawn.
                    String d = "";
                    if (this.drawText == DRAW_NAME)
                        d = region.getName();
                    else if (this.drawText == DRAW_INDEX)
                        d = region.getIndex() + this.regionIndexOffset + "";
                    canvas.drawText(d, scaleX(c.x), scaleY(c.y) - textOffsetY, paint);
                }
            }
        }
    }

    /**
     * Holds the marker drawable plus its half-extents for a given size, kept in a Rect whose four
     * fields are distances from the centre rather than corners.
     */
    private static class SizedDrawable {

        private Drawable icon;
        private Rect bounds;
        private float boundsSize = -1;

        public SizedDrawable(Drawable icon){
            this.icon = icon;
        }

        /**
         * Recomputes only when the size changes; boundsSize starts at -1 so the first call always
         * computes. Bitmaps keep their aspect ratio: size 50 on a 100x200 bitmap gives scale 2, a
         * half-width of 25 and a half-height of 50. Anything that is not a BitmapDrawable is cast
         * to NinePatchDrawable and gets a fixed 1.8 width-to-height ratio, so size 50 gives a
         * half-height of 13.
         */
        public void calcBoundsForSize(float boundsSize){
            if(this.boundsSize == boundsSize) return;
            this.boundsSize = boundsSize;
            System.out.println("SIZE: " + boundsSize);

            if(this.icon instanceof android.graphics.drawable.BitmapDrawable) {
                android.graphics.drawable.BitmapDrawable l = (android.graphics.drawable.BitmapDrawable) icon;
                float scaleFactor = (float)l.getIntrinsicHeight() / (float)l.getIntrinsicWidth();
                int size = (int) boundsSize;
                this.bounds = new Rect(size / 2, (int)(size * scaleFactor) / 2, size / 2, (int)(size * scaleFactor) / 2);
            }else {
                NinePatchDrawable l = (NinePatchDrawable)this.icon;
                int size = (int) boundsSize;
                this.bounds = new Rect(size / 2, (int)(size / 1.8f) / 2, size / 2, (int)(size / 1.8f) / 2);
            }
        }

        /**
         * Returns a rectangle from the origin to the icon's current right and bottom edges, as set
         * by the last setBounds.
         */
        public Rect getIconBounds(){
            return new Rect(0,0,icon.getBounds().right, icon.getBounds().bottom);
        }

        public Drawable getIcon() {
            return icon;
        }

        /**
         * Needs calcBoundsForSize first, because bounds is null until then. A centre of (100,100)
         * with half-extents 25 and 13 gives (75,87)-(125,113).
         */
        public Rect getIconBoundsForPosition(int cX, int cY){
            return new Rect(cX - bounds.left, cY - bounds.top, cX + bounds.right, cY + bounds.bottom);
        }
    }

    /**
     * Maps a 0..1000 coordinate to pixels along the width: 200 on a view 500 pixels wide gives
     * 100.
     */
    protected float scaleX(float x){
        return (x * getWidth()) / 1000f;
    }

    protected float scaleY(float y){
        return (y * getHeight()) / 1000f;
    }
}
