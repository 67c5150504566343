/*
 * Host-side stand-in for Play services' CameraUpdate, used in tests only: a camera move of the
 * stand-in GoogleMap, which draws nothing.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
