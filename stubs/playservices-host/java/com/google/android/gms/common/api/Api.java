/*
 * Host-side stand-in for Play services' Api, used in tests only: the API a GoogleApiClient (its
 * stand-in beside this file) is built with.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
