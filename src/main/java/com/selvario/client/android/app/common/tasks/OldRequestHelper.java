/*
 * Runs one Retrofit call synchronously for a parent task and returns the response body. When the
 * call fails with NotLoggedException or NoSuchElementException, it tries once to log in again with
 * the stored credentials and then repeats the call. Subclasses build the call in doRequest, which
 * can be invoked twice, so it must return a fresh Call each time. The parent's cancellation is
 * checked before and after each network execution, with null returned when cancelled, and raw
 * response bodies are closed in finally blocks.
 */
package com.selvario.client.android.app.common.tasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.exception.APIInvocationException;
import com.selvario.client.android.app.common.exception.NotLoggedException;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.utils.StringUtils;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public abstract class OldRequestHelper<T> {

    private EventBusAPIInvocationTask parent;
    /**
     * Defaults to true; the nested login helper passes false so a failed re-login cannot recurse.
     */
    private boolean retryIfNotLogged = true;

    public OldRequestHelper(EventBusAPIInvocationTask parent) {
        this.parent = parent;
    }

    public OldRequestHelper(EventBusAPIInvocationTask parent, boolean retryIfNotLogged) {
        this.retryIfNotLogged = retryIfNotLogged;
        this.parent = parent;
    }

    public abstract Call<T> doRequest();

    public T execute() throws IOException, APIInvocationException {
        Response<T> resp = null;
        try {
            Call<T> realCall = doRequest();
            // Checking both before and after the network call means a cancelled task neither
            // starts the request nor parses its response.
            if (parent.isCancelled()) return null;
            resp = realCall.execute();
            if (parent.isCancelled()) return null;
            // The body is returned only after APIInvocationException.parse returns normally for
            // this response.
            APIInvocationException.parse(resp, realCall);
            return resp.body();
        } catch (NotLoggedException | NoSuchElementException e) {
            // if not logged in and we can fetch login/password
            if (retryIfNotLogged) {
                final SelvarioClientApplication app = SelvarioClientApplication.from(parent.getContext());
                String usr = SelvarioClientApplication.from(parent.getContext()).getLoginUser();
                String pass = SelvarioClientApplication.from(parent.getContext()).getLoginPassword();
                // The retry happens only when both the stored user and password are non-empty;
                // otherwise control falls through to rethrow the original exception.
                if (!StringUtils.isEmpty(usr) && !StringUtils.isEmpty(pass)) {
                    // if we were able to perform login, retry request
                    String tk = new OldRequestHelper<String>(parent, false) {
                        @Override
                        public Call doRequest() {
                            return app.getClients().getAuthClient().login(usr, pass);
                        }
                    }.execute();

                    // Announces the new token as if LoginTask had succeeded, so subscribers that
                    // handle LoginOkEvent pick it up.
                    EventBus.getDefault().post(new LoginTask.LoginOkEvent(usr, tk));

                    // retry
                    Response<T> respRetry = null;
                    try {
                        // this.doRequest rebuilds the subclass's request, because the first Call
                        // has already been executed.
                        Call<T> realCall = this.doRequest();
                        if (parent.isCancelled()) return null;
                        respRetry = realCall.execute();
                        if (parent.isCancelled()) return null;
                        APIInvocationException.parse(respRetry, realCall);
                        return respRetry.body();
                    } finally {
                        try {
                            // Any exception while closing, including when no response was
                            // received, is swallowed so it cannot replace the result or the error
                            // in flight.
                            respRetry.raw().body().close();
                        } catch (Exception ignorex) {
                        }
                    }

                }
            }

            // login could not be retried/handled. Throw original exception
            throw e;
        } finally {
            try {
                // Same swallowing close for the first response, which runs on every exit path, the
                // retry included.
                resp.raw().body().close();
            } catch (Exception ignorex) {
            }
        }
    }
}
