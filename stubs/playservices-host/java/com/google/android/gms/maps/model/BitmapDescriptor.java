/*
 * Host-side stand-in for Play services' BitmapDescriptor, used in tests only: the picture of a
 * marker of the stand-in GoogleMap, which draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
