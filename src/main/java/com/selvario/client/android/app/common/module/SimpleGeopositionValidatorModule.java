/*
 * Decides whether a user's estimated location is close enough to a task's reference point. The
 * overloads funnel into one check: a Geolocation is turned into a Location, and a missing radius
 * becomes maxDistance, 40 meters unless the constructor set another value. onCreate must supply
 * the context before validation, because the check reads the build config through it.
 */
package com.selvario.client.android.app.common.module;

import android.content.Context;
import android.location.Location;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.utils.VersionUtils;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.Task;

public class SimpleGeopositionValidatorModule implements ValidateGeopositionModule {

    private Context context;

    private int maxDistance = 40;

    public SimpleGeopositionValidatorModule(){
    }

    public SimpleGeopositionValidatorModule(int maxMeters){
        this.maxDistance = maxMeters;
    }

    @Override
    public String getId() {
        return "SimpleGeopositionValidatorModule";
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean validateGeoPosition(Task task, Geolocation validation, Location estimated) {
        return validateGeoPosition(task, validation, estimated, maxDistance);
    }

    @Override
    public boolean validateGeoPosition(Task task, Location validation, Location estimated) {
        return validateGeoPosition(task, validation, estimated, maxDistance);
    }

    @Override
    public boolean validateGeoPosition(Task task, Geolocation validation, Location estimated, int maxDistanceMeters) {
        // Only latitude and longitude are copied; the provider name is just a label that the
        // Location constructor needs.
        Location location = new Location("dummyprovider");
        location.setLatitude(validation.getLatitude());
        location.setLongitude(validation.getLongitude());
        return validateGeoPosition(task, location, estimated, maxDistanceMeters);
    }

    @Override
    public boolean validateGeoPosition(Task task, Location validation, Location estimated, int maxDistanceMeters) {
        // Debug builds accept every position and skip both the mock check and the distance check.
        if (SelvarioClientApplication.from(context).getBuildConfigModule().debug()) {
            return true;
        }

        // When isAndroid4_3 holds, a location from a mock provider is rejected even if it is
        // close.
        if (VersionUtils.isAndroid4_3() && estimated.isFromMockProvider()) {
            return false;
        }

        // The comparison is strictly less than; with the default 40, a distance of 39.9 m passes
        // and exactly 40 m fails.
        return estimated.distanceTo(validation) < maxDistanceMeters;
    }
}
