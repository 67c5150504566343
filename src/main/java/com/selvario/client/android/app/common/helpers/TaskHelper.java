package com.selvario.client.android.app.common.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.module.ValidateGeopositionModule;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Task;

/**
 * Checks a challenge makes on the device: the camera and the user's position.
 */
public class TaskHelper {

    /**
     * Whether the user's position must be near the task's site: true when the app has a
     * ValidateGeopositionModule.
     */
    public static boolean shouldCheckPosition(Context context) {
        return SelvarioClientApplication.from(context).getModule(ValidateGeopositionModule.class) != null;
    }

    /**
     * Whether the user is close enough to the site, as the app's ValidateGeopositionModule decides.
     * The task's "pub_geo_tolerance_meters" parameter, when present, is the allowed distance;
     * otherwise the module's own. With no site there is nothing to check.
     */
    public static boolean validateGeoPosition(Context context, Task task, Location user, Geolocation site) {
        ValidateGeopositionModule module = SelvarioClientApplication.from(context).getModule(ValidateGeopositionModule.class);
        if (module == null || site == null) return true;
        ParameterValue tolerance = TaskUtils.getParameterByName(task, "pub_geo_tolerance_meters");
        if (tolerance != null && tolerance.getNamedParameterValue() instanceof IntegerType
                && ((IntegerType) tolerance.getNamedParameterValue()).getIntegerValue() != null) {
            return module.validateGeoPosition(task, site, user, ((IntegerType) tolerance.getNamedParameterValue()).getIntegerValue());
        }
        return module.validateGeoPosition(task, site, user);
    }

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
