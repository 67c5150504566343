/*
 * Host-side stand-in for Play services' CameraUpdate, used in tests only: where a camera move
 * goes (a point and a zoom level).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
