/*
 * Host-side stand-in for Play services' LocationServices, used in tests only: under Robolectric
 * there is no Play services APK to give the fused location. This one gives the device's own: the
 * GPS provider of android.location.LocationManager (its last known location and its updates), so
 * tests set the position the Robolectric way (ShadowLocationManager).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    public static final Api<Void> API = new Api<>();

    public static final FusedLocationProviderApi FusedLocationApi = new DeviceLocationApi();

    private static final class Done extends PendingResult<Void> {
    }

    private static final class DeviceLocationApi implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return manager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        @Override
        public PendingResult<?> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            android.location.LocationListener deviceListener = listener::onLocationChanged;
            synchronized (listeners) {
                android.location.LocationListener old = listeners.put(listener, deviceListener);
                if (old != null) manager(client).removeUpdates(old);
            }
            manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0f,
                    deviceListener, Looper.getMainLooper());
            return new Done();
        }

        @Override
        public PendingResult<?> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener deviceListener;
            synchronized (listeners) {
                deviceListener = listeners.remove(listener);
            }
            if (deviceListener != null) manager(client).removeUpdates(deviceListener);
            return new Done();
        }
    }
}
