package com.selvario.client.android.app.common.ui.imageregions;

import android.graphics.Point;

/**
 * A named, numbered area of an image, in the image's 0..1000 coordinate space.
 */
public abstract class Region {

    private String name;
    private int index;

    public Region(String regionName, int regionIndex) {
        this.name = regionName;
        this.index = regionIndex;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public abstract Point getCentroid();

    public abstract boolean contains(Point point);
}
