/*
 * Reads the standard fields of a given BuildConfig class once, in the constructor, and serves them
 * from plain getters afterwards. Each field is read in its own try block, so a missing or mistyped
 * field leaves only that value at its default (false, 0 or null) while the others still load.
 * Static fields are read by passing the class as the target object, which reflection ignores for
 * static access.
 */
package com.selvario.client.android.app.common.module;

import android.content.Context;

/**
 * Default BuildConfig Module implementation, reading the fields by reflection
 */
public class DefaultBuildConfigModule implements BuildConfigModule {

    private boolean debug = false;
    private String flavor;
    private String build_type;
    private String application_id;
    private int version_code = 0;
    private String version_name;
    private boolean enableLivePreview = false;

    /**
     * The class is kept so that other code can read further fields;
     * BuildConfigHMACParamsProviderModule reads its HMAC fields through it.
     */
    private Class _buildConfigClass;

    public DefaultBuildConfigModule(Class buildConfigClass) {
        _buildConfigClass = buildConfigClass;
        try {
            // getBoolean and getInt need fields of those primitive types, and any other type
            // throws and leaves the default.
            debug = buildConfigClass.getField("DEBUG").getBoolean(buildConfigClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            application_id = (String) buildConfigClass.getField("APPLICATION_ID").get(buildConfigClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            build_type = (String) buildConfigClass.getField("BUILD_TYPE").get(buildConfigClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flavor = (String) buildConfigClass.getField("FLAVOR").get(buildConfigClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            version_code = buildConfigClass.getField("VERSION_CODE").getInt(buildConfigClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            version_name = (String) buildConfigClass.getField("VERSION_NAME").get(buildConfigClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unlike the standard fields, this one is optional. A missing or non-boolean field is
            // caught without a stack trace and leaves live previews off.
            enableLivePreview = (Boolean) buildConfigClass.getField("enableLivePreview").get(buildConfigClass);
        } catch (Exception e) {
        }
    }

    @Override
    public String flavor() {
        return flavor;
    }

    @Override
    public String build_type() {
        return build_type;
    }

    @Override
    public String application_id() {
        return application_id;
    }

    @Override
    public boolean debug() {
        return debug;
    }

    @Override
    public int version_code() {
        return version_code;
    }

    @Override
    public String version_name() {
        return version_name;
    }

    @Override
    public Class buildConfig() {
        return _buildConfigClass;
    }

    @Override
    public boolean enableLivePreview() {
        return enableLivePreview;
    }

    @Override
    public String getId() {
        return "DefaultBuildConfigModule";
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
