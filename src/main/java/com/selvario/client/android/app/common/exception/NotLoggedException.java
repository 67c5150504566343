/*
 * Raised by parse for status 401 or 403, and it carries no error body.
 */
package com.selvario.client.android.app.common.exception;

public class NotLoggedException extends APIInvocationException {
    public NotLoggedException(String method, String url, int httpCode) {
        super(method, url, httpCode);
    }
}
