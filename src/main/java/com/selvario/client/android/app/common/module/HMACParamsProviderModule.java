package com.selvario.client.android.app.common.module;

/**
 * Supplies the user and secret used for HMAC. Implementations may return null.
 */
public interface HMACParamsProviderModule extends SelvarioModule {
    /**
     *
     * @return the HMAC user
     */
    public String getHMACUser();

    /**
     *
     * @return the HMAC secret key
     */
    public String getHMACSecret();
}
