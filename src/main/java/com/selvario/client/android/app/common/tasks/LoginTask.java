/*
 * Logs in with a user ID and password through the auth client and reports the outcome on the
 * default EventBus, as a LoginOkEvent carrying the user ID and returned token or as an
 * ApiInvocationError. The credentials can optionally be stored in the application. doInBackground
 * records the user ID in a field that onSuccess reads afterwards.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginTask extends EventBusAPIInvocationTask<String, String> {
    /**
     * Set only by the constructors; the two-argument constructor leaves it false.
     */
    private boolean saveUserAndPassword;
    /**
     * Assigned from params[0] in doInBackground and read by onSuccess; it stays null if the task
     * fails before that assignment.
     */
    private String userId = null;

    public static class LoginOkEvent {
        public String userId;
        public String token;

        public LoginOkEvent(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }
    }

    public LoginTask(Context context, String taskId) {
        super(context, taskId);
        saveUserAndPassword = false;
    }

    public LoginTask(Context context, String taskId, boolean saveUserAndPassword) {
        super(context, taskId);
        this.saveUserAndPassword = saveUserAndPassword;
    }

    @Override
    protected String doInBackground(final String... params) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        userId = params[0];

        // params[0] is the user and params[1] the password; fewer than two parameters throws
        // ArrayIndexOutOfBoundsException.
        String loginResponse = new RequestHelper<String>(this, false) {
            @Override
            public Call doRequest() {
                return app.getClients().getAuthClient().login(params[0], params[1]);
            }
        }.execute();

        // Credentials are stored only when requested and the response is non-empty, so an empty
        // token leaves previously stored credentials untouched.
        if (saveUserAndPassword && !StringUtils.isEmpty(loginResponse)) {
            SelvarioClientApplication.from(getContext()).setLogin(params[0], params[1]);
        }
        return loginResponse;
    }

    @Override
    protected void onFailure(Throwable error) {
        EventBus.getDefault().post(new ApiInvocationError(error));
    }

    @Override
    protected void onSuccess(String result) {
        EventBus.getDefault().post(new LoginOkEvent(userId, result));
    }
}
