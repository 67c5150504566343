/*
 * Host-side stand-in for Play services' FusedLocationProviderApi, used in tests only: the calls
 * the challenge fragments make (see LocationServices beside this file).
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    PendingResult<?> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    PendingResult<?> removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
