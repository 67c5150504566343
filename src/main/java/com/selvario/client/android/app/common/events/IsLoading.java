/*
 * Carries a single loading flag in a public, mutable field.
 */
package com.selvario.client.android.app.common.events;

public class IsLoading {

    public boolean isLoading;

    public IsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
