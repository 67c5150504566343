/*
 * Supplies the HMAC user and secret, read by reflection from the BuildConfig class that the
 * application's build config module returns. onCreate must run first to store the context, because
 * the lookup runs lazily on the first getter call.
 */
package com.selvario.client.android.app.common.module;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;

public class BuildConfigHMACParamsProviderModule implements HMACParamsProviderModule {

    private Context context;

    private String hmac_user = null;

    private String hmac_secret = null;

    public BuildConfigHMACParamsProviderModule(){}

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public String getHMACUser() {
        init();
        return hmac_user;
    }

    @Override
    public String getHMACSecret() {
        init();
        return hmac_secret;
    }

    // Reads the HMAC credentials from the BuildConfig class once
    private synchronized void init() {
        // The lookup repeats only while both values are still null. If reading a field throws, the
        // exception is ignored and any value not yet read stays null, so a getter can return null.
        if(hmac_user == null && hmac_secret == null) {
            try {
                Class buildConfigClass = SelvarioClientApplication.from(context).getBuildConfigModule().buildConfig();
                hmac_user = (String) buildConfigClass.getField("HMAC_USER").get(buildConfigClass);
                hmac_secret = (String) buildConfigClass.getField("HMAC_SECRET").get(buildConfigClass);
            } catch (Exception e){
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
