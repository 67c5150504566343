package com.selvario.client.android.app.common.module;

/**
 * Module implementation abstracts getting android BuildConfig fields
 */
public interface BuildConfigModule extends SelvarioModule {
    /**
     *
     * @return the build flavor
     */
    public String flavor();

    /**
     *
     * @return the build type, like of type Debug or Release
     */
    public String build_type();

    /**
     *
     * @return The applicationId of current application
     */
    public String application_id();

    /**
     *
     * @return true if debug version
     */
    public boolean debug();

    /**
     *
     * @return the build versionCode
     */
    public int version_code();

    /**
     *
     * @return the build versionName
     */
    public String version_name();

    /**
     *
     * @return the BuildConfig class
     */
    public Class buildConfig();

    /**
     *
     * @return if live previews are enabled or not
     */
    public boolean enableLivePreview();
}
