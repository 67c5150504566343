/*
 * A circular area of an image, given by a centre point and a radius in the image's coordinates.
 * getCentroid returns the centre, and contains tests a point against the circle by comparing
 * squared distances.
 */
package com.selvario.client.android.app.common.ui.imageregions;

import android.graphics.Point;

public class CircleRegion extends Region {

    private Point center;
    private float radius;

    public CircleRegion(String regionName, int regionIndex, Point center, float radius) {
        super(regionName, regionIndex);
        this.center = center;
        this.radius = radius;
    }

    public Point getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public Point getCentroid() {
        // A new Point is returned so that a caller changing it cannot move the circle.
        return new Point(center.x, center.y);
    }

    /**
     * Points on the circle count as inside.
     */
    @Override
    public boolean contains(Point point) {
        float dx = point.x - center.x;
        float dy = point.y - center.y;
        // Squared values avoid a square root: with centre (100,100) and radius 50, the point
        // (130,140) gives 900 + 1600 = 2500, which is not above 2500, so it is inside.
        return dx * dx + dy * dy <= radius * radius;
    }
}
