/*
 * Serves as the Android application object that owns app-wide state: a private SharedPreferences
 * file, a loading-state reducer, an image cache, an object-sharing cache and an ordered list of
 * SelvarioModule plug-ins. onCreate builds the shared objects and lets subclasses add modules
 * through registerModules. It then appends a default geoposition validator and a default
 * build-config module when none were registered, and calls onCreate on every module in list order.
 * Typed lookups such as getClients and getFlexConfig search that list by class. Small settings
 * (login, badge count, notification-token flag, last image-cache clean time) are read and written
 * as preference keys, and other code reaches the instance through from(Context).
 */
package com.selvario.client.android.app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.cache.ObjectSharingCache;
import com.selvario.client.android.app.common.cache.image.ImageCache;
import com.selvario.client.android.app.common.flex.FlexConfig;
import com.selvario.client.android.app.common.helpers.ActivityEventHelper;
import com.selvario.client.android.app.common.helpers.LoadingStateReducer;
import com.selvario.client.android.app.common.module.BuildConfigModule;
import com.selvario.client.android.app.common.module.DefaultBuildConfigModule;
import com.selvario.client.android.app.common.module.SelvarioModule;
import com.selvario.client.android.app.common.module.OverrideLoginModule;
import com.selvario.client.android.app.common.module.SimpleGeopositionValidatorModule;
import com.selvario.client.android.app.common.module.ValidateGeopositionModule;

import java.util.ArrayList;
import java.util.List;

public class SelvarioClientApplication extends Application {

    private static final String PREFS_FILENAME = "igc_prefs";

    private ImageCache imageCache = null;
    private SharedPreferences preferences = null;

    private ObjectSharingCache objectSharingCache = null;

    private LoadingStateReducer loadingStateReducer;

    /**
     * Registration order matters: getModule returns the first match, and onCreate and onTerminate
     * visit modules in this order.
     */
    private List<SelvarioModule> modules = new ArrayList<>();

    /**
     * Net count of visiblePlus calls minus visibleMinus calls; isVisible treats any positive value
     * as visible.
     */
    private int visibleCounter = 0;

    /**
     * Needs a BuildConfigModule to be registered; before onCreate has run, the lookup returns null
     * and this throws NullPointerException.
     */
    public boolean isDebug() {
        return getBuildConfigModule().debug();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // Preferences are opened first so they are ready for registerModules overrides and for
        // module onCreate callbacks.
        preferences = getSharedPreferences(getPreferencesFileName(), MODE_PRIVATE);

        loadingStateReducer = new LoadingStateReducer();

        // The second argument is 6*60*60*1000 = 21,600,000 ms, which is six hours.
        imageCache = new ImageCache(this, 6 * 60 * 60 * 1000L);

        objectSharingCache = new ObjectSharingCache();

        registerModules();

        // Because of the else-if, a module that is both a ValidateGeopositionModule and a
        // BuildConfigModule counts only as the former, so a default build-config module is still
        // appended.
        boolean hasGeolocationModule = false;
        boolean hasBuildConfigModule = false;
        for (SelvarioModule module : modules) {
            if (module instanceof ValidateGeopositionModule) hasGeolocationModule = true;
            else if (module instanceof BuildConfigModule) hasBuildConfigModule = true;
        }
        // Defaults go after subclass modules and are added only when missing, so they never shadow
        // a registered module in getModule.
        if (!hasGeolocationModule) registerModule(new SimpleGeopositionValidatorModule());
        if (!hasBuildConfigModule) registerModule(new DefaultBuildConfigModule(BuildConfig.class));

        // Modules are started only after the list is complete, defaults included.
        for (SelvarioModule module : modules)
            module.onCreate(this);

    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on devices this
        // module cleanup does not run.
        for (SelvarioModule module : modules)
            module.onDestroy();
        super.onTerminate();
    }
    
    public SharedPreferences getApplicationPreferences() { return preferences; }

    public RESTAPIClients getClients() {
        return getModule(RESTAPIClients.class);
    }

    public ImageCache getImageCache() { return imageCache; }

    public ObjectSharingCache getObjectSharingCache() { return objectSharingCache; }

    public LoadingStateReducer getLoadingStateReducer() { return loadingStateReducer; }

    public FlexConfig getFlexConfig() { return getModule(FlexConfig.class); }

    public BuildConfigModule getBuildConfigModule() { return getModule(BuildConfigModule.class); }

    /**
     * A registered OverrideLoginModule takes precedence over stored values; otherwise the value
     * under key "lu" is returned, or null if none was saved.
     */
    public String getLoginUser() {
        OverrideLoginModule ol = getModule(OverrideLoginModule.class);
        if (ol != null) return ol.getLoginUser();
        return getApplicationPreferences().getString("lu",null);
    }

    public String getLoginPassword() {
        OverrideLoginModule ol = getModule(OverrideLoginModule.class);
        if (ol != null) return ol.getLoginPassword();
        return getApplicationPreferences().getString("lp", null);
    }

    /**
     * commit writes synchronously and its boolean result is ignored; passing null for either value
     * removes that key.
     */
    public void setLogin(String user, String password) {
        Editor editor = getApplicationPreferences().edit();
        editor.putString("lu",user);
        editor.putString("lp",password);
        editor.commit();
    }

    /**
     * Defaults to true when the flag was never stored, so a fresh install reports that the token
     * must be sent.
     */
    public boolean isNeededToSendNotificationToken() {
        return getApplicationPreferences().getBoolean("snt",true);
    }

    /**
     * putInt unboxes count, so a null count throws NullPointerException.
     */
    public void setUserBadgesCount(Integer count) {
        Editor editor = getApplicationPreferences().edit();
        editor.putInt("ubc",count);
        editor.commit();
    }

    public int getUserBadgesCount() {
        return getApplicationPreferences().getInt("ubc", 0);
    }

    public void setNeededToSendNotificationToken(boolean needed) {
        Editor editor = getApplicationPreferences().edit();
        editor.putBoolean("snt", needed);
        editor.commit();
    }

    /**
     * Subclasses may override this 24-hour period (86,400,000 ms) used by
     * isNeededToCleanImageCache.
     */
    protected long getImageCacheCleanInterval() { return 24 * 60 * 60 * 1000L; }

    /**
     * With no stored time the default of 0 makes this true at once. Example: a last clean at time
     * T gives false until the clock passes T + 86,400,000.
     */
    public boolean isNeededToCleanImageCache() {
        long lastTimeClean = getApplicationPreferences().getLong("ict",0);
        return System.currentTimeMillis() > lastTimeClean + getImageCacheCleanInterval();
    }

    /**
     * The time comes from the caller rather than the clock, so it must be in the same
     * milliseconds-since-epoch scale that isNeededToCleanImageCache compares against.
     */
    public void setImageCacheCleanTime(long currentTime) {
        Editor editor = getApplicationPreferences().edit();
        editor.putLong("ict",currentTime);
        editor.commit();
    }

    /**
     * Calls must be paired; an extra visibleMinus drives the count below zero, and isVisible then
     * stays false until enough increments bring it back above zero.
     */
    public synchronized void visiblePlus() { visibleCounter++; }

    public synchronized void visibleMinus() { visibleCounter--; }

    public boolean isVisible() { return visibleCounter > 0; }

    /**
     * Duplicates are allowed, and only modules present when onCreate reaches its start loop get
     * their onCreate callback.
     */
    protected void registerModule(SelvarioModule module) {
        modules.add(module);
    }

    /**
     * Removes only the first equal entry; the module's onDestroy is not called here.
     */
    protected void unregisterModule(SelvarioModule module) { modules.remove(module); }

    /**
     * Hook for subclasses, run from onCreate after preferences and caches exist and before
     * defaults are appended; it does nothing here.
     */
    protected void registerModules() {

    }

    protected String getPreferencesFileName() {
        return PREFS_FILENAME;
    }

    /**
     * Returns a new list of every matching module in registration order, or an empty list when
     * none match.
     */
    public <T extends SelvarioModule> List<T> getModules(Class<T> cls) {
        List<T> result = new ArrayList<>();
        for (SelvarioModule module : modules) {
            if (cls.isInstance(module))
                result.add((T) module);
        }
        return result;
    }

    /**
     * Returns the first match in registration order, or null if none match; an interface class
     * matches any implementing module.
     */
    public <T extends SelvarioModule> T getModule(Class<T> cls) {
        for (SelvarioModule module : modules) {
            if (cls.isInstance(module))
                return (T) module;
        }
        return null;
    }

    /**
     * Builds a new empty list on each call; subclasses can override it to supply helpers for the
     * given activity.
     */
    public <T extends Activity> List<ActivityEventHelper> getActivityEventHelpers(T activity) {
        List<ActivityEventHelper> result = new ArrayList<>();
        return result;
    }

    /**
     * Throws ClassCastException if the application context is not this class or a subclass.
     */
    public static SelvarioClientApplication from(Context context) {
        return ((SelvarioClientApplication)context.getApplicationContext());
    }

}
