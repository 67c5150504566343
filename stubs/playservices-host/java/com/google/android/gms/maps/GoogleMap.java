/*
 * Host-side stand-in for Play services' GoogleMap, used in tests only: a map that draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public final void animateCamera(CameraUpdate update) {
    }
}
