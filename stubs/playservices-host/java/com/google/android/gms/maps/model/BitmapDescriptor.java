/*
 * Host-side stand-in for Play services' BitmapDescriptor, used in tests only: the picture of a
 * marker of the stand-in GoogleMap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
