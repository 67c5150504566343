/*
 * Host-side stand-in for Play services' BitmapDescriptorFactory, used in tests only (see
 * BitmapDescriptor beside this file).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
