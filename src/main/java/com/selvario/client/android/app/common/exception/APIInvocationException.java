/*
 * Exception for failed Retrofit calls, holding the HTTP method, URL, status code and error body
 * text when these are known. The static parse turns a call's response into the matching subclass,
 * or returns normally when the status counts as success.
 */
package com.selvario.client.android.app.common.exception;

import retrofit2.Call;
import retrofit2.Response;

public class APIInvocationException extends Exception {
    private String method = null;
    private String url = null;
    private int httpCode = 0;
    private String errorResponse = null;

    public APIInvocationException() {
    }

    public APIInvocationException(Throwable t) {
        super(t);
    }

    public APIInvocationException(String method, String url, int httpCode) {
        this.method = method;
        this.url = url;
        this.httpCode = httpCode;
    }

    public APIInvocationException(String method, String url, int httpCode, String errorResponse) {
        this.method = method;
        this.url = url;
        this.httpCode = httpCode;
        this.errorResponse = errorResponse;
    }

    public String getMethod() {
        return this.method;
    }

    public String getUrl() {
        return this.url;
    }

    public int getHttpCode() {
        return this.httpCode;
    }

    public String getErrorResponse() {
        return this.errorResponse;
    }

    public static void parse(Response response, Call call) throws APIInvocationException {
        // A null response is treated as status 500, and the body read below then fails on null and
        // is swallowed, so error stays null.
        int code = (response != null) ? response.code() : 500;
        String error = null;
        try {
            error = response.errorBody().string();
        } catch (Exception e) {
            // no error body available
        }
        // The checks run in this order: 401 or 403 throws NotLoggedException without the body, 404
        // throws ResourceNotFoundException, and other codes outside 100 to 399 throw this type.
        // For example, 302 returns normally and 500 throws.
        if (code == 401 || code == 403) { // not authorized OR not logged in
            throw new NotLoggedException(call.request().method(), call.request().url().toString(), code);
        } else if (code == 404) {
            throw new ResourceNotFoundException(call.request().method(), call.request().url().toString(), code, error);
        } else if (code < 100 || code > 399) {
            throw new APIInvocationException(call.request().method(), call.request().url().toString(), code, error);
        }
    }
}
