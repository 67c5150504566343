/*
 * StateTask with two result states, one for a good and one for a bad outcome, built in the
 * constructor so that doInBackground only has to pick getOkState or getBadState. Callers can set a
 * message, icon, sound or finish callback on either state before execution.
 */
package com.selvario.client.android.app.common.tasks.model;

import android.content.Context;

public abstract class TrueFalseStateTask<Params, Result> extends StateTask<Params, Result> {

    private MyTaskResultState okState = null;
    private MyTaskResultState badState = null;

    public TrueFalseStateTask(Context context, String taskId) {
        super(context, taskId);

        this.okState = new MyTaskResultState(context, true);
        this.badState = new MyTaskResultState(context, false);

    }

    public TrueFalseStateTask(Context context, String taskId, boolean notifyGlobalLoadingState) {
        super(context, taskId, notifyGlobalLoadingState);
        this.okState = new MyTaskResultState(context, true);
        this.badState = new MyTaskResultState(context, false);
    }

    public MyTaskResultState getOkState() {
        return okState;
    }

    public MyTaskResultState getBadState() {
        return badState;
    }

    public static class MyTaskResultState extends TaskResultState {

        private Function onFinishCallback;

        /**
         * The currentValue argument is not stored, so the two states differ only through later
         * configuration.
         */
        public MyTaskResultState(Context context, boolean currentValue) {
            super(context);
        }

        public MyTaskResultState(Context context, String message, int iconResource, int delayMillis, boolean currentValue) {
            super(context, message, iconResource, delayMillis);
        }

        public void setOnFinishCallback(Function callback) {
            this.onFinishCallback = callback;
        }

        /**
         * The sound plays first and the callback runs after it, both on the thread of StateTask's
         * handler.
         */
        @Override
        public void onFinish() {
            super.onFinish();

            if (onFinishCallback != null)
                onFinishCallback.apply();
        }
    }

    /**
     * Action with no arguments and no result, run by MyTaskResultState when the state finishes.
     */
    public interface Function {
        void apply();
    }
}
