/*
 * Host-side stand-in for Play services' Api, used in tests only: the named API a GoogleApiClient
 * (its stand-in beside this file) is built with.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
