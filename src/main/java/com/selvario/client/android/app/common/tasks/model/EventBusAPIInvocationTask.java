/*
 * Base for background operations whose lifecycle is published on the default EventBus. execute
 * registers the task as a subscriber, posts a TaskStartedEvent, runs doInBackground on an
 * AsyncExecutor thread, then posts a sticky ok or error event unless cancelled, unregisters, and
 * finally either closes the global loading state or posts a TaskCancelledEvent. Cancellation is
 * only a flag, set by cancel or by a matching CancelTaskRequestEvent; it does not stop
 * doInBackground and only suppresses the outcome events. Subclasses shape the events by overriding
 * the title, message and flag getters and the two customize hooks.
 */
package com.selvario.client.android.app.common.tasks.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity;
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskFragment;
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskListFragment;
import com.selvario.client.android.app.common.events.CancelTaskRequestEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskCancelledEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskProgressUpdateEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStartedEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.util.AsyncExecutor;

public abstract class EventBusAPIInvocationTask<Params, Result> {
    private Context context;
    private String id;
    /**
     * When true, the app's loading-state reducer is told when this id starts and when it finishes
     * or is cancelled.
     */
    private boolean notifyGlobalLoadingState = false;

    /**
     * Nothing resets this flag, so once an instance is cancelled it stays cancelled.
     */
    private boolean isCancelled = false;
    /**
     * Minimum milliseconds between the start of doInBackground and the posting of its outcome; 0
     * leaves the 20 ms floor in waitUntil.
     */
    private long minExecutionTime = 0;

    public void setMinExecutionTime(long minExecutionTime) {
        this.minExecutionTime = minExecutionTime;
    }

    public String getId() {
        return id;
    }

    public EventBusAPIInvocationTask(Context context, String taskId) {
        this.context = context;
        this.id = taskId;
    }

    public EventBusAPIInvocationTask(Context context, String taskId, boolean notifyGlobalLoadingState) {
        this.context = context;
        this.id = taskId;
        this.notifyGlobalLoadingState = notifyGlobalLoadingState;
    }

    /**
     * Runs on the thread that called execute, before the background work, so the started event is
     * posted before any progress event.
     */
    private void onPreExecute() {
        if  (notifyGlobalLoadingState)
            SelvarioClientApplication.from(context).getLoadingStateReducer().startTask(id);
        TaskStartedEvent event = fill(new TaskStartedEvent(getId(), getTaskTitle(), getTaskMessage(), isCancellable(), hasDeterminedProgress()));
        event.setForceHideCommState(forceHideCommState());
        EventBus.getDefault().post(event);
    }

    /**
     * Posted sticky, so a subscriber that registers after the task ended still receives the last
     * ok event of that type.
     */
    protected void onSuccess(Result result) {
        EventBus.getDefault().postSticky(customizeRawTaskFinishedOkEvent(fill(new RawTaskFinishedOkEvent(this.id, result))));
    }

    /**
     * Posted sticky like the ok event, after the customize hook has set the error message.
     */
    protected void onFailure(Throwable ex) {
        EventBus.getDefault().postSticky(customizeRawTaskFinishedErrorEvent(fill(new RawTaskFinishedErrorEvent(this.id, ex))));
    }

    /**
     * Called only when the task was not cancelled, and balances the startTask call in
     * onPreExecute.
     */
    private void onComplete() {
        if (notifyGlobalLoadingState)
            SelvarioClientApplication.from(context).getLoadingStateReducer().finishTask(id);
    }

    /**
     * The cancelled path also finishes the loading state, so with notifyGlobalLoadingState each
     * startTask is matched by exactly one finishTask.
     */
    private void onCancelled() {
        if (notifyGlobalLoadingState)
            SelvarioClientApplication.from(context).getLoadingStateReducer().finishTask(id);
        EventBus.getDefault().post(fill(new TaskCancelledEvent(this.id)));
    }

    /**
     * Posted as an ordinary event, not sticky, with the percentage passed in by the subclass or a
     * SubTask.
     */
    protected void onProgressUpdate(int progress) {
        EventBus.getDefault().post(fill(new TaskProgressUpdateEvent(getId(), progress)));
    }
    protected abstract Result doInBackground(Params... args) throws Exception;

    /**
     * Delivered only while the task is registered, between start and finish in execute; requests
     * for other ids, or for a task that is not cancellable, are ignored.
     */
    @Subscribe
    public synchronized void onEvent(CancelTaskRequestEvent event) {
        if (id != null && event != null && id.equals(event.getTaskId())) {
            if (isCancellable()) {
                cancel();
            }
        }
    }

    private void start () {
        EventBus.getDefault().register(this);
    }

    private void finish() {
        EventBus.getDefault().unregister(this);
    }

    public void execute(final Params... params) {
        // Registering before onPreExecute means a cancel request posted in reply to the started
        // event is already received.
        start();
        onPreExecute();
        AsyncExecutor.create().execute(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                // The clock starts on the worker thread, so time spent waiting in the executor's
                // queue does not count toward minExecutionTime.
                long startTime = System.currentTimeMillis();
                Result res;
                try{
                    res = doInBackground(params);

                    // The wait happens before the cancel check, so a cancel that arrives during
                    // the sleep still suppresses the outcome.
                    waitUntil(startTime, minExecutionTime);

                    if (!isCancelled)
                        onSuccess(res);
                }
                catch (Exception ex){
                    // Exceptions from doInBackground become error events; a Throwable that is not
                    // an Exception skips this block and reaches only the finally block.
                    waitUntil(startTime, minExecutionTime);

                    if (!isCancelled)
                        onFailure(ex);
                } finally{
                    // Unregistering comes first, so cancel requests that arrive during the
                    // completion callbacks no longer reach this task.
                    finish();
                    if (!isCancelled)
                        onComplete();
                    else
                        onCancelled();
                }
            }
        });
    }

    /**
     * Only sets the flag; doInBackground keeps running unless it polls isCancelled, directly or
     * through SubTask.
     */
    public void cancel() {
        this.isCancelled = true;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public Context getContext() {
        return context;
    }

    public EventBusAPIInvocationTask<Params, Result> attachTo(BackgroundTaskActivity activity) {
        activity.attach(this);
        return this;
    }

    /**
     * The task is attached to the fragment when it is one of the two background-task fragment
     * types, and also to the hosting activity when that is a BackgroundTaskActivity that is not
     * finishing, so it can end up attached to both.
     */
    public EventBusAPIInvocationTask<Params, Result> attachTo(Fragment fragment) {
        if (fragment instanceof BackgroundTaskFragment)
            ((BackgroundTaskFragment) fragment).attach(this);
        else if (fragment instanceof BackgroundTaskListFragment)
            ((BackgroundTaskListFragment) fragment).attach(this);
        if (fragment.getActivity() != null
                && !fragment.getActivity().isFinishing()
                && fragment.getActivity() instanceof BackgroundTaskActivity)
            ((BackgroundTaskActivity)fragment.getActivity()).attach(this);
        return this;
    }

    /**
     * These defaults feed fill and onPreExecute; subclasses override them to change every
     * lifecycle event.
     */
    public String getTaskTitle() {
        return null;
    }

    public String getTaskMessage() {
        return null;
    }

    public boolean hasDeterminedProgress() {
        return false;
    }

    public boolean isCancellable() {
        return false;
    }

    protected boolean forceHideCommState() {
        return false;
    }

    /**
     * Copies the values the subclass reports at posting time onto any lifecycle event, so a title
     * set after start shows up in later events.
     */
    private <T extends TaskStateChangeEvent> T fill(T event) {
        event.setCancellable(isCancellable());
        event.setTitle(getTaskTitle());
        event.setMessage(getTaskMessage());
        event.setForceHideCommState(forceHideCommState());
        event.setHasDeterminedProgress(hasDeterminedProgress());
        event.setTaskId(id);
        return event;
    }

    // Sleeps so that at least the given time (or 20 ms by default) has passed since startTime
    private static void waitUntil(long startTime, long millis) {
        long elapsed = System.currentTimeMillis() - startTime;
        // With millis 0 and 5 ms elapsed the thread sleeps 15 ms; with 30 ms elapsed it does not
        // sleep at all.
        if (millis <= 0 && elapsed < 20)
            millis = 20;
        if (elapsed < millis) try {
            // An interrupt ends the wait early and is swallowed, so the outcome is posted at once.
            Thread.sleep(millis - elapsed);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Both hooks run after fill, so values set here replace the ones fill copied in.
     */
    protected RawTaskFinishedOkEvent customizeRawTaskFinishedOkEvent(RawTaskFinishedOkEvent event) {
        return event;
    }
    protected RawTaskFinishedErrorEvent customizeRawTaskFinishedErrorEvent(RawTaskFinishedErrorEvent event) {
        return event;
    }

    /**
     * Holder pairing a user-facing message with an exception; the constructor used decides which
     * of the two is null.
     */
    public static class ApiInvocationError {
        public Throwable getException() {
            return exception;
        }

        public String getUserMessage() {
            return userMessage;
        }

        public ApiInvocationError() {
        }

        public ApiInvocationError(Throwable exception) {
            this.exception = exception;
        }

        public ApiInvocationError(String userMessage) {
            this.userMessage = userMessage;
        }

        public ApiInvocationError(String userMessage, Throwable exception) {
            this.userMessage = userMessage;
            this.exception = exception;
        }

        public Throwable exception;
        public String userMessage;
    }
}
