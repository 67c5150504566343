/*
 * Host-side stand-in for Play services' PendingResult, used in tests only: what the location
 * stand-in's requests return. The app reads nothing from it.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {
}
