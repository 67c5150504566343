package com.selvario.client.android.app.common.bgtasks;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selvario.client.android.app.common.R;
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
 * Activity that follows a list of task ids and reacts to EventBus task state events only for ids
 * in that list. It shows a commstate progress fragment on start and calls subclass hooks while it
 * is not finishing.
 */
public class BackgroundTaskActivityOld extends DynamicContentActivity {
	
	/**
	 * Ids of the tasks this activity follows. They are added by attach or on a matching start and
	 * removed on finish or cancel. No id is added twice.
	 */
	private List<String> taskIds = new ArrayList<String>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so task events arrive only between the
        // two calls.
        EventBus.getDefault().register(this);

        // Calls the superclass directly because the overrides below put content into
        // fragment_commstate_content, a view that exists only once this layout is set.
        super.setContentView(R.layout.activity_background_task);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes into the inner container, so the commstate fragment slot of the outer
        // layout is kept. With a null parent, the layout params of the inflated root are not
        // applied.
        final FrameLayout container = (FrameLayout) findViewById(R.id.fragment_commstate_content);
        View child = getLayoutInflater().inflate(layoutResID, null, false);
        container.removeAllViewsInLayout();
        container.addView(child);

        super.fixContainers();
    }

    @Override
    public void setContentView(View view) {
        final FrameLayout container = (FrameLayout) findViewById(R.id.fragment_commstate_content);
        container.removeAllViewsInLayout();
        container.addView(view);

        super.fixContainers();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        final FrameLayout container = (FrameLayout) findViewById(R.id.fragment_commstate_content);
        // Unlike setContentView, existing children are kept and the view is appended.
        container.addView(view, params);
        
        super.fixContainers();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        final FrameLayout container = (FrameLayout) findViewById(R.id.fragment_commstate_content);
        container.removeAllViewsInLayout();
        container.addView(view, params);

        super.fixContainers();
    }

    /**
     * True while at least one followed task has neither finished nor been cancelled.
     */
    protected boolean isBackgroundTaskRunning() {
        synchronized (this) {
            return this.taskIds.size() > 0;
        }
    }
    
    /**
     * Returns the field itself, so callers see later changes and any change they make skips the
     * lock.
     */
    public List<String> getNativeTaskIds() {
        return taskIds;
    }
	/**
	 * Overrride to prevent displaying the progress view for specific tasks.
	 *
	 * @return false if commstate view should not be displayed
	 */
	protected boolean showProgressView() {
		return true;
	}
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Leave this event handler as final to make sure no one will override it
     * and avoid the commstate fragment and its callbacks
     * 
     * @param ev
     *            {@code TaskStartedEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskEvent(TaskStartedEvent ev) {
		// Start events for ids that were not attached beforehand are dropped, so a task must be
		// attached before it starts.
		synchronized (this) {
			// if it's another task's start, don't attempt starting the fragment
			if (!taskIds.contains(ev.getTaskId())) {
        return;
      }
		}
		// The progress fragment is shown only when the subclass allows it and the event does not
		// force it hidden.
		final boolean showCommStateFragment = showProgressView()
				&& !ev.isForceHideCommState();
		if (showCommStateFragment) {
			// attach new commstate fragment
			final CommStateFragment commState = new CommStateFragment();

			commState.setTaskId(ev.getTaskId());
			commState.init(ev);
			// Subclass changes apply before the transaction is committed.
			customizeCommStateFragment(commState);

			final FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			// Replace keeps at most one commstate fragment in the slot, so a second started task
			// takes the place of the first one's fragment.
			ft.replace(R.id.fragment_commstate_commstate, commState);
			ft.commit();
		}

		// Hooks are skipped once the activity is finishing. The deprecated no-argument hook always
		// runs before the one taking an id.
		if (!isFinishing()) {
			// dispatch event
			onCurrentBackgroundTaskStarted();
			onCurrentBackgroundTaskStarted(ev.getTaskId());
		}
		// set new taskId
		synchronized (this) {
			if (!taskIds.contains(ev.getTaskId())) {
				taskIds.add(ev.getTaskId());
			}
		}
    }

    /**
     * Leave this event handler as final to make sure no one will override it
     * and avoid the commstate fragment callbacks
     * 
     * @param ev
     *            {@code TaskFinishedOkEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedOk(RawTaskFinishedOkEvent ev) {
    	synchronized (this) {
			// if it's another task's finish, don't touch fragment
			if (!taskIds.contains(ev.getTaskId())) {
        return;
      }
    	}
		// decorate event
		final TaskStateChangeEventDecorator evdec = new TaskStateChangeEventDecorator(
				ev);

		final boolean showCommStateFragment = showProgressView()
				&& !ev.isForceHideCommState();
		// While the progress fragment is shown, a raw finish is ignored and the id stays listed.
		// Hooks and removal wait for a non-raw finish of the same id.
		if (evdec.isRaw() && showCommStateFragment) {
			// ignore
			return;
		}

		// Even when hooks are skipped because the activity is finishing, the id is still removed
		// below.
		if (!isFinishing()) {
			// dispatch event
			onCurrentBackgroundTaskFinishedOk(ev.getResult());
			onCurrentBackgroundTaskFinishedOk(ev.getTaskId(), ev.getResult());
		}
		// allow new tasks to start
		synchronized (this) {
			// After removal, later events for this id are ignored.
			taskIds.remove(ev.getTaskId());
		}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskFinishedError(
            RawTaskFinishedErrorEvent ev) {
    	synchronized (this) {
			// if it's another task's finish, don't touch fragment
			if (!taskIds.contains(ev.getTaskId())) {
        return;
      }
    	}
  	// decorate event
  	final TaskStateChangeEventDecorator evdec = new TaskStateChangeEventDecorator(
  			ev);

		final boolean showCommStateFragment = showProgressView()
				&& !ev.isForceHideCommState();
		// Same rule as for a successful finish: a raw error is ignored while progress is shown.
		if (evdec.isRaw() && showCommStateFragment) {
			// ignore
			return;
		}

		if (!isFinishing()) {
			// dispatch event
			onCurrentBackgroundTaskFinishedError(ev.getError(),
					ev.getErrorMessage());
			onCurrentBackgroundTaskFinishedError(ev.getTaskId(), ev.getError(),
					ev.getErrorMessage());
		}
		// allow new tasks to start
		synchronized (this) {
			taskIds.remove(ev.getTaskId());
		}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBackgroundTaskCancelled(TaskCancelledEvent ev) {
    	synchronized (this) {
			// if it's another task's cancellation, don't touch fragment
			if (!taskIds.contains(ev.getTaskId())) {
        return;
      }
    	}
    	// Cancellation has no raw check, so a followed id is always removed.
    	if (!isFinishing()) {
    		// dispatch event
    		onCurrentBackgroundTaskCancelled();
    		onCurrentBackgroundTaskCancelled(ev.getTaskId());
    	}
    	// allow new tasks to start
		synchronized (this) {
			taskIds.remove(ev.getTaskId());
		}
    }

    /**
     * Only follows the id; the progress fragment appears when its start event arrives.
     */
    public void attach(EventBusAPIInvocationTask task) {
		synchronized (this) {
			if (!taskIds.contains(task.getId())) {
				taskIds.add(task.getId());
			}
		}
	}

    @Deprecated
    protected void setBgTaskId(String taskId) {
		// Replaces every followed id with this one, leaving exactly one.
		synchronized (this) {
			taskIds.clear();
			if (!taskIds.contains(taskId)) {
        taskIds.add(taskId);
      }
		}
    }
    
    @Deprecated
    public String getBgTaskId() {
    	// Oldest followed id, or null when none is followed.
    	synchronized (this) {
			if (taskIds.size() > 0) {
        return taskIds.get(0);
      }
    	}
        return null;
    }

    /**
     * Lets subclasses adjust the commstate fragment before it is committed; empty by default.
     */
    protected void customizeCommStateFragment(CommStateFragment commState) {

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
    protected void onCurrentBackgroundTaskFinishedOk(String taskId,
            Object result) {
    }

    /**
     * Called when the associated taskId has changed state to finished with
     * error. Empty default implementation to allow overriding only when
     * necessary.
     */
    @Deprecated
    protected void onCurrentBackgroundTaskFinishedError(Throwable error,
            String errorMessage) {

    }

    /**
     * Called when the associated taskId has changed state to finished with
     * error. Empty default implementation to allow overriding only when
     * necessary.
     */
    protected void onCurrentBackgroundTaskFinishedError(String oldTaskId,
            Throwable error, String errorMessage) {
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
    protected void onCurrentBackgroundTaskCancelled(String oldTaskId) {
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
    
}
