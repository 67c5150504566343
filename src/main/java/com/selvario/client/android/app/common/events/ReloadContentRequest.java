/*
 * Carries the id of the content to reload, which has no setter.
 */
package com.selvario.client.android.app.common.events;

public class ReloadContentRequest {
    private String id;
    public ReloadContentRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
