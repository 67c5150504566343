/*
 * Supplies display names for new regions from their index, used when SelectableRegionImageView
 * creates a region.
 */
package com.selvario.client.android.app.common.ui.imageregions;

public interface RegionNameProvider {
    String getNameForRegionIndex(int regionIndex);
}
