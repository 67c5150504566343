package com.selvario.client.android.app.common.module;

import android.content.Context;

/**
 * Base interface for the pluggable modules of the application
 */
public interface SelvarioModule {
    /**
     * Called when the module is bound
     * @param context the context the module is bound with
     */
    public void onCreate(Context context);

    /**
     * Called when the module is released
     */
    public void onDestroy();

    /**
     * @return an identifier for this module
     */
    String getId();
}
