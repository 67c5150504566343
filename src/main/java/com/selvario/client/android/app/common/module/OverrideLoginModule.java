package com.selvario.client.android.app.common.module;

/**
 * Use this module to authenticate Selvario users
 */
public interface OverrideLoginModule extends SelvarioModule {

    /**
     * @return the user name to log in with
     */
    public String getLoginUser();

    /**
     * @return the user password
     */
    public String getLoginPassword();
}
