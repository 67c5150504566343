package com.selvario.client.android.app.common.bgtasks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskCancelledEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStartedEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEventDecorator;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that follows its own task ids and also attaches them to a BackgroundTaskActivity host.
 * Hooks run only while the fragment is added and not being removed.
 */
public class BackgroundTaskFragment extends Fragment {


	/**
	 * Ids this fragment follows, with no duplicates.
	 */
	private List<String> taskIds = new ArrayList<String>();

  @Deprecated
  public synchronized String getBgTaskId() {
    if (taskIds.size() > 0) {
      return taskIds.get(0);
    }
    return null;
  }

  @Deprecated
  public synchronized void setBgTaskId(String taskId) {
    // Unlike the activity version, this adds the id without clearing the ones already followed.
    attach(taskId);
  }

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

    // Also attaches the id to the host so it can show progress. This is skipped without a host,
    // when the host is finishing, or when the host is of another type. The local id is kept in
    // every case.
    FragmentActivity act = getActivity();
    if (act != null && !act.isFinishing() && act instanceof BackgroundTaskActivity) {
      ((BackgroundTaskActivity) act).attach(taskId);
    }
  }

  /*
   * Interested no more in this task
   */
  public synchronized void detach(EventBusAPIInvocationTask task) {
    detach(task.getId());
  }

  public synchronized void detach(String taskId) {
    // Removes the id only here; a host that attached it keeps following it.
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
   * Without a BackgroundTaskActivity host, no progress view is assumed, so raw finish events go
   * straight to the hooks.
   */
  private boolean showProgressView() {
    FragmentActivity act = getActivity();
    if (act != null && act instanceof BackgroundTaskActivity) {
      return ((BackgroundTaskActivity) act).showProgressView();
    }
    return false;
  }

  /**
   * True if this fragment or its host follows any task.
   */
  public synchronized boolean isBackgroundTaskRunning() {
    boolean hasLocal = taskIds.size() > 0;
    FragmentActivity act = getActivity();
    if (act != null && act instanceof BackgroundTaskActivity) {
      return ((BackgroundTaskActivity) act).isBackgroundTaskRunning() || hasLocal;
    } else {
      return hasLocal;
    }
  }

  /**
   * Leave this event handler as final to make sure no one will override it and
   * avoid the commstate fragment and its callbacks
   *
   * @param ev {@code TaskStartedEvent}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onBackgroundTaskStart(TaskStartedEvent ev) {
    synchronized (this) {
      // if it's another task's start, don't touch
      if (!taskIds.contains(ev.getTaskId())) {
        return;
      }
    }
    // A start event never changes the list; ids stay until finish or cancel.
    if (!isRemoving() && isAdded()) {
      onCurrentBackgroundTaskStarted();
      onCurrentBackgroundTaskStarted(ev.getTaskId());
    }
  }

  /**
   * Leave this event handler as final to make sure no one will override it and
   * avoid the commstate fragment and its callbacks
   *
   * @param ev {@code TaskFinishedOkEvent}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onBackgroundTaskFinishedOk(RawTaskFinishedOkEvent ev) {
    // decorate event
    final TaskStateChangeEventDecorator evdec = new TaskStateChangeEventDecorator(ev);

    synchronized (this) { // only event when the associated taskId has changed
                          // state
      if (!taskIds.contains(ev.getTaskId())) {
        return;
      }
      // A non-raw finish always ends the task. A raw finish ends it only when no progress view is
      // shown.
      if (!evdec.isRaw()) {
        taskIds.remove(ev.getTaskId());
      }
    }

    // Example: if the host shows progress, a raw event returns with the id kept, and the later
    // non-raw event removes it and runs the hooks.
    final boolean showCommStateFragment = showProgressView() && !ev.isForceHideCommState();
    if (!showCommStateFragment && evdec.isRaw()) {
      synchronized (this) { taskIds.remove(ev.getTaskId()); }
    }
    if (evdec.isRaw() && showCommStateFragment) {
      // ignore
      // don't remove taskId to wait for finished event
      return;
    }

    // The id is already removed here, even when hooks are skipped because the fragment is
    // detached.
    if (!isRemoving() && isAdded()) {
      onCurrentBackgroundTaskFinishedOk(ev.getResult());
      onCurrentBackgroundTaskFinishedOk(ev.getTaskId(), ev.getResult());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onBackgroundTaskFinishedError(RawTaskFinishedErrorEvent ev) {
    // decorate event
    final TaskStateChangeEventDecorator evdec = new TaskStateChangeEventDecorator(ev);

    synchronized (this) { // only event when the associated taskId has changed
                          // state
      if (!taskIds.contains(ev.getTaskId())) {
        return;
      }
      if (!evdec.isRaw()) {
        taskIds.remove(ev.getTaskId());
      }
    }
    final boolean showCommStateFragment = showProgressView() && !ev.isForceHideCommState();
    // Same rule as for a successful finish.
    if (!showCommStateFragment && evdec.isRaw()) {
      synchronized (this) { taskIds.remove(ev.getTaskId()); }
    }
    if (evdec.isRaw() && showCommStateFragment) {
      // ignore
      // don't remove taskId to wait for finished event
      return;
    }
    if (!isRemoving() && isAdded()) {
      onCurrentBackgroundTaskFinishedError(ev.getError(), ev.getErrorMessage());
      onCurrentBackgroundTaskFinishedError(ev.getTaskId(), ev.getError(), ev.getErrorMessage());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onBackgroundTaskCancelled(TaskCancelledEvent ev) {
    synchronized (this) {// only event when the associated taskId has changed
                         // state
      if (!taskIds.contains(ev.getTaskId())) {
        return;
      }
      // Cancellation removes the id whether or not the event is raw.
      taskIds.remove(ev.getTaskId());
    }
    if (!isRemoving() && isAdded()) {
      onCurrentBackgroundTaskCancelled();
      onCurrentBackgroundTaskCancelled(ev.getTaskId());
    }
  }

  /**
   * Called when the associated taskId has changed state to finished OK. Empty
   * default implementation to allow overriding only when necessary.
   */
  @Deprecated
  protected void onCurrentBackgroundTaskFinishedOk(Object result) {

  }

  /**
   * Called when the associated taskId has changed state to finished OK. Empty
   * default implementation to allow overriding only when necessary.
   */
  protected void onCurrentBackgroundTaskFinishedOk(String taskId, Object result) {

  }

  /**
   * Called when the associated taskId has changed state to finished with error.
   * Empty default implementation to allow overriding only when necessary.
   */
  @Deprecated
  protected void onCurrentBackgroundTaskFinishedError(Throwable error, String errorMessage) {
    
  }

  /**
   * Called when the associated taskId has changed state to finished with error.
   * Empty default implementation to allow overriding only when necessary.
   */
  protected void onCurrentBackgroundTaskFinishedError(String taskId, Throwable error,
      String errorMessage) {

  }

  /**
   * Called when the associated taskId has changed state to cancelled. Empty
   * default implementation to allow overriding only when necessary.
   */
  @Deprecated
  protected void onCurrentBackgroundTaskCancelled() {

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
  @Deprecated
  protected void onCurrentBackgroundTaskStarted() {

  }

  /**
   * Called when the associated taskId has changed state to started. Empty
   * default implementation to allow overriding only when necessary.
   */
  protected void onCurrentBackgroundTaskStarted(String taskId) {

  }


  /**
   * Delegates to TaskIdHelper and returns a boxed Boolean.
   */
  public Boolean hasTaskIdPrefix(String taskId, String prefix) {
    return TaskIdHelper.hasPrefix(taskId, prefix);
  }
}
