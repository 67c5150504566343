/*
 * Raised by parse for status 404 with any readable error body, while the no-argument form leaves
 * method, URL and body null and the code at 0.
 */
package com.selvario.client.android.app.common.exception;

public class ResourceNotFoundException extends APIInvocationException {
    public ResourceNotFoundException() {
    }

    public ResourceNotFoundException(String method, String url, int httpCode) {
        super(method, url, httpCode);
    }

    public ResourceNotFoundException(String method, String url, int httpCode, String errorResponse) {
        super(method, url, httpCode, errorResponse);
    }
}
