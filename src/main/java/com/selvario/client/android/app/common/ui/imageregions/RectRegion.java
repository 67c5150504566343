/*
 * Models an axis-aligned rectangle by two corner points in the region views' 0..1000 space, stored
 * as given. It has a midpoint centroid and a hit test that runs the rectangle through the same
 * even-odd ray-crossing routine that polygons use.
 */
package com.selvario.client.android.app.common.ui.imageregions;

import android.graphics.Point;

public class RectRegion extends Region {

    private Point low, high;

    public RectRegion(String regionName, int regionIndex, Point low, Point high) {
        super(regionName, regionIndex);
        this.low = low;
        this.high = high;
    }

    public Point getLow() {
        return low;
    }

    public void setLow(Point low) {
        this.low = low;
    }

    public Point getHigh() {
        return high;
    }

    public void setHigh(Point high) {
        this.high = high;
    }

    @Override
    public Point getCentroid() {
        // Truncating midpoint: low (0,0) and high (5,9) give (2,4).
        int cx = (low.x + high.x) / 2;
        int cy = (low.y + high.y) / 2;

        return new Point(cx, cy);
    }

    /**
     * Corners are passed in the order (low.x,low.y), (low.x,high.y), (high.x,high.y),
     * (high.x,low.y). For low (0,0), high (10,10) and point (5,5), only the edge at x=10 is
     * crossed, so the result is 1.
     */
    @Override
    public boolean contains(Point point) {
        // pnpoly returns 1 when the point lies inside the rectangle
        return pnpoly(4, new float[]{low.x, low.x, high.x, high.x}, new float[]{low.y, high.y, high.y, low.y}, point.x, point.y) != 0;
    }

    /**
     * Even-odd ray test: each crossed edge toggles c between 0 and 1.
     */
    private int pnpoly(int nvert, float[] vertx, float[] verty, float testx, float testy)
    {
        int i, j, c = 0;
        for (i = 0, j = nvert-1; i < nvert; j = i++) {
            if ( ((verty[i]>testy) != (verty[j]>testy)) &&
                    (testx < (vertx[j]-vertx[i]) * (testy-verty[i]) / (verty[j]-verty[i]) + vertx[i]) ) {
                if(c > 0){
                    c = 0;
                }else {
                    c = 1;
                }
            }
        }
        return c;
    }
}
