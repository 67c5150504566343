package com.selvario.client.android.app.common.bgtasks;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskCancelledEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStartedEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEventDecorator;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ListFragment version of BackgroundTaskFragment with the same id rules. Only the hooks that take
 * a task id are called.
 */
public class BackgroundTaskListFragment extends ListFragment {
  
    /**
     * Ids this list fragment follows, with no duplicates.
     */
    private List<String> taskIds = new ArrayList<String>();

    /*
     * Tasks that may be active across different userInterface Fragments, attach
     * them to this Fragment.
     */
    public synchronized void attach(EventBusAPIInvocationTask task) {
        attach(task.getId());
    }

    public synchronized void attach(String taskId) {
        if (!taskIds.contains(taskId)) {
            taskIds.add(taskId);
        }
        // Also attaches the id to the host so it can show progress. This is skipped without a
        // host, when the host is finishing, or when the host is of another type. The local id
        // stays either way.
        FragmentActivity act = getActivity();
        if (act != null && !act.isFinishing() &&
                act instanceof BackgroundTaskActivity) {
            ((BackgroundTaskActivity)act).attach(taskId);
        }
    }

    /*
     * Interested no more in this task
     */
    public synchronized void detach(EventBusAPIInvocationTask task) {
        detach(task.getId());
    }

    public synchronized void detach(String taskId) {
        // Removes the id only here; the host keeps following it.
        taskIds.remove(taskId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Without a BackgroundTaskActivity host, no progress view is assumed, so raw finishes reach
     * the hooks.
     */
    private boolean showProgressView() {
        FragmentActivity act = getActivity();
        if (act != null && act instanceof BackgroundTaskActivity) {
            return ((BackgroundTaskActivity)act).showProgressView();
        }
        return false;
    }

    /**
     * True if this fragment or its host follows any task.
     */
    public synchronized boolean isBackgroundTaskRunning() {
        boolean hasLocal=taskIds.size()>0;
        FragmentActivity act = getActivity();
        if (act != null && act instanceof BackgroundTaskActivity) {
            return ((BackgroundTaskActivity)act).isBackgroundTaskRunning() || hasLocal;
        } else {
            return hasLocal;
        }
    }

    /**
     * Leave this event handler as final to make sure no one will override it
     * and avoid the commstate fragment and its callbacks
     * 
     * @param ev
     *            {@code TaskStartedEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskStart(TaskStartedEvent ev) {
        synchronized (this) {
            // if it's another task's start, don't touch
            if (!taskIds.contains(ev.getTaskId())) {
                return;
            }
        }
        // A start event leaves the list unchanged.
        if (!isRemoving() && isAdded()) {
            onCurrentBackgroundTaskStarted(ev.getTaskId());
        }
    }

    /**
     * Leave this event handler as final to make sure no one will override it
     * and avoid the commstate fragment and its callbacks
     * 
     * @param ev
     *            {@code TaskFinishedOkEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedOk(RawTaskFinishedOkEvent ev) {
        // decorate event
        final TaskStateChangeEventDecorator evdec =
                new TaskStateChangeEventDecorator(ev);

        synchronized (this) { // only event when the associated taskId has
                              // changed state
            if (!taskIds.contains(ev.getTaskId())) {
                return;
            }
            // A non-raw finish always removes the id. A raw finish removes it only when no
            // progress view is shown, otherwise the id waits for the non-raw event.
            if (!evdec.isRaw()) {
                taskIds.remove(ev.getTaskId());
            }
        }

        // Example: with the host showing progress and no forced hide, a raw event returns early,
        // and the later non-raw event removes the id and calls the hook.
        final boolean showCommStateFragment = showProgressView() &&
                !ev.isForceHideCommState();
        if (!showCommStateFragment && evdec.isRaw()) {
            synchronized (this) { taskIds.remove(ev.getTaskId()); }
        }
        if (evdec.isRaw() && showCommStateFragment) {
            // ignore
            // don't remove taskId to wait for finished event
            return;
        }

        // Removal has already happened, even if the hook is skipped because the fragment is
        // detached.
        if (!isRemoving() && isAdded()) {
            onCurrentBackgroundTaskFinishedOk(ev.getTaskId(), ev.getResult());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedError(
            RawTaskFinishedErrorEvent ev) {
        // decorate event
        final TaskStateChangeEventDecorator evdec =
                new TaskStateChangeEventDecorator(ev);

        synchronized (this) { // only event when the associated taskId has
                              // changed state
            if (!taskIds.contains(ev.getTaskId())) {
                return;
            }
            if (!evdec.isRaw()) {
                taskIds.remove(ev.getTaskId());
            }
        }
        final boolean showCommStateFragment = showProgressView() &&
                !ev.isForceHideCommState();
        // Same raw handling as for a successful finish.
        if (!showCommStateFragment && evdec.isRaw()) {
            synchronized (this) { taskIds.remove(ev.getTaskId()); }
        }
        if (evdec.isRaw() && showCommStateFragment) {
            // ignore
            // don't remove taskId to wait for finished event
            return;
        }
        if (!isRemoving() && isAdded()) {
            onCurrentBackgroundTaskFinishedError(ev.getTaskId(), ev.getError(),
                    ev.getErrorMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskCancelled(TaskCancelledEvent ev) {
        synchronized (this) {// only event when the associated taskId has
                             // changed state
            if (!taskIds.contains(ev.getTaskId())) {
                return;
            }
            // Cancellation removes the id regardless of raw state.
            taskIds.remove(ev.getTaskId());
        }
        if (!isRemoving() && isAdded()) {
            onCurrentBackgroundTaskCancelled(ev.getTaskId());
        }
    }

    /**
     * Called when the associated taskId has changed state to finished OK.
     * Empty default implementation to allow overriding only when necessary.
     */
    protected void onCurrentBackgroundTaskFinishedOk(String taskId, Object result) {

    }

    /**
     * Called when the associated taskId has changed state to finished with
     * error. Empty default implementation to allow overriding only when
     * necessary.
     */
    protected void onCurrentBackgroundTaskFinishedError(String taskId,
            Throwable error, String errorMessage) {

    }

    /**
     * Called when the associated taskId has changed state to cancelled. Empty
     * default implementation to allow overriding only when necessary.
     */
    protected void onCurrentBackgroundTaskCancelled(String taskId) {
    }

    /**
     * Called when the associated taskId has changed state to started. Empty
     * default implementation to allow overriding only when necessary.
     */
    protected void onCurrentBackgroundTaskStarted(String taskId) {

    }

}
