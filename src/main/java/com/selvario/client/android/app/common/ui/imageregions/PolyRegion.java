/*
 * Models a region as a polygon given by an ordered vertex list, in the 0..1000 coordinate space
 * that the region views scale to their width and height. The constructor and the setter both copy
 * the given points into a new list, so later changes to the caller's collection do not reach the
 * region. Its centroid places labels and markers, and its even-odd ray test decides whether a
 * point lies inside.
 */
package com.selvario.client.android.app.common.ui.imageregions;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PolyRegion extends Region{

    private List<Point> points;

    public PolyRegion(String regionName, int regionIndex, Collection<Point> points) {
        super(regionName, regionIndex);

        List<Point> l = new ArrayList<Point>();
        l.addAll(points);
        this.points = l;
    }

    public Collection<Point> getPoints() {
        return points;
    }

    public void setPoints(Collection<Point> points) {
        List<Point> l = new ArrayList<Point>();
        l.addAll(points);
        this.points = l;
    }

    @Override
    public Point getCentroid() {
        // Averages the vertices rather than computing an area centroid, using truncating integer
        // division: (0,0), (10,0) and (0,10) give (3,3). At least one point is required, because
        // an empty list divides by zero.
        int x = 0, y = 0;
        for(Point pX: points){
            x += pX.x;
            y += pX.y;
        }
        int cx = x / points.size();
        int cy = y / points.size();

        return new Point(cx, cy);
    }

    @Override
    public boolean contains(Point point) {
        float[] polyX = new float[getPoints().size()];
        float[] polyY = new float[getPoints().size()];
        for(int i=0; i < points.size();i++){
            polyX[i] = points.get(i).x;
            polyY[i] = points.get(i).y;
        }
        // pnpoly returns 1 when the point lies inside the polygon
        return pnpoly(points.size(), polyX, polyY, point.x, point.y) != 0;
    }

    private int pnpoly(int nvert, float[] vertx, float[] verty, float testx, float testy)
    {
        int i, j, c = 0;
        // Casts a ray from the test point toward +x and flips c at each edge it crosses, so an odd
        // count leaves 1 (inside). j trails i so that every edge is walked, including the closing
        // edge from the last vertex back to the first. The straddle test also guarantees the two y
        // values differ, so the division never hits zero.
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
