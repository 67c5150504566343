/*
 * Host-side stand-in for Play services' Marker, used in tests only: a marker of the stand-in
 * GoogleMap, which draws nothing.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    public Marker() {
    }

    public final void setPosition(LatLng position) {
    }
}
