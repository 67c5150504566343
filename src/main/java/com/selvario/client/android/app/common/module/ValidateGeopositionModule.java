package com.selvario.client.android.app.common.module;

import android.location.Location;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.Task;

/**
 * Validates the geoposition where the user executes a task
 */
public interface ValidateGeopositionModule extends SelvarioModule {

    /**
     * @param task The current task to be validated
     * @param validation Location with correct data
     * @param user Location with data coming from user
     * @return if user location and validation points are valid, depending on MaxMeters
     */
    public boolean validateGeoPosition(Task task, Geolocation validation, Location user);

    /**
     * @param task The current task to be validated
     * @param validation Location with correct data
     * @param user Location with data coming from user
     * @return if user location and validation points are valid, depending on MaxMeters
     */
    public boolean validateGeoPosition(Task task, Location validation, Location user);

    /**
     * @param task The current task to be validated
     * @param validation Location with correct data
     * @param user Location with data coming from user
     * @param maxMeters radius in meters where we consider valid points
     * @return if user location and validation points are valid, depending on MaxMeters
     */
    public boolean validateGeoPosition(Task task, Geolocation validation, Location user, int maxMeters);



    /**
     * @param task The current task to be validated
     * @param validation Location with correct data
     * @param user Location with data coming from user
     * @param maxMeters radius in meters where we consider valid points
     * @return if user location and validation points are valid, depending on MaxMeters
     */
    public boolean validateGeoPosition(Task task, Location validation, Location user, int maxMeters);
}
