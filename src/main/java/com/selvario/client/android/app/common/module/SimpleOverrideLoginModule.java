/*
 * Returns fixed login credentials given at construction; onCreate and onDestroy do nothing, so it
 * needs no context.
 */
package com.selvario.client.android.app.common.module;

import android.content.Context;

/**
 * Simple implementation for {@link OverrideLoginModule}
 */
public class SimpleOverrideLoginModule implements OverrideLoginModule {
    private String user;
    private String pass;

    /**
     * The values are stored as passed, so null arguments come back as null from the getters.
     */
    public SimpleOverrideLoginModule(String user, String pass){
        this.user = user;
        this.pass = pass;
    }

    @Override
    public String getLoginUser() {
        return user;
    }

    @Override
    public String getLoginPassword() {
        return pass;
    }

    @Override
    public String getId() {
        return "SimpleOverrideLoginModule";
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
