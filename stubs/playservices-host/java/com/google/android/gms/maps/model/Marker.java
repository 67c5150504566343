/*
 * Host-side stand-in for Play services' Marker, used in tests only: a marker of the stand-in
 * GoogleMap, with its position, title and icon.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(LatLng position, String title, BitmapDescriptor icon) {
        this.position = position;
        this.title = title;
        this.icon = icon;
    }

    public final void setPosition(LatLng position) {
        this.position = position;
    }
}
