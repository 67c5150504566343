/*
 * Shows an update action in the options menu that switches between a button and a loading
 * animation, depending on how many tracked background tasks are running. Tasks are tracked by id
 * through attach and detach. TaskStateChangeEvents arrive from the default EventBus on the main
 * thread, and each start or finish event for a tracked id moves a running-task counter up or down.
 * Clicks are ignored while that counter is above zero; otherwise they go to the set listener, or
 * to the activity if it implements UpdateActionListener. The fragment registers with the bus in
 * onCreate and unregisters in onDestroy.
 */
package com.selvario.client.android.app.common.nouifragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity;
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEventDecorator;
import com.selvario.client.android.app.common.integration.UpdateActionListener;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateMenuFragmentOld extends Fragment implements View.OnClickListener {

    private View loadingAnimation = null;
    private View loadingButton = null;
    private boolean isUpdating = false;
    private List<String> taskIds = new ArrayList<>();
    private int runningTasks = 0;
    private UpdateActionListener listener = null;
    private boolean autoAttachParam = true;
    private boolean autoAttach = false;
    private boolean showButton = true;

    /**
     * Only read inside onCreate, so this must be called before the fragment is created to have any
     * effect.
     */
    public void setAutoAttach(boolean autoAttachParam) {
        this.autoAttachParam = autoAttachParam;
    }

    public void setListener(UpdateActionListener listener) {
        this.listener = listener;
    }

    /**
     * The new value only shows up the next time updateViews runs, which happens when the menu is
     * created or a tracked task changes state.
     */
    public void setShowButton(boolean show) {
        this.showButton = show;
        setMenuVisibility(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
        if (autoAttachParam) {
            // Evaluated once, at creation: the flag stays true only if the host activity exists,
            // is not finishing and is a BackgroundTaskActivity.
            autoAttach = getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof BackgroundTaskActivity;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If another owner already inflated this menu item, this fragment binds nothing. Its view
        // fields then stay null and updateViews leaves the menu untouched.
        if (menu.findItem(R.id.menu_update) == null) {
            inflater.inflate(R.menu.main_update_menu, menu);
            View actionView = menu.findItem(R.id.menu_update).getActionView();
            actionView.setOnClickListener(this);
            this.loadingAnimation = actionView.findViewById(R.id.menu_update_loading);
            this.loadingButton = actionView.findViewById(R.id.menu_update_btn);
            updateViews();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Duplicate ids are ignored. Attaching does not touch runningTasks, so the loading animation
     * appears only once a start event for this id arrives.
     */
    public void attach(EventBusAPIInvocationTask task) {
        synchronized (this) {
            if (!taskIds.contains(task.getId())) {
                taskIds.add(task.getId());
                setIsUpdating();
            }
        }
    }

    public void detach(EventBusAPIInvocationTask task) {
        synchronized (this) {
            if (taskIds.contains(task.getId())) {
                taskIds.remove(task.getId());
                setIsUpdating();
            }
        }
    }

    /**
     * Events whose ids are not attached are dropped. For example, two attached tasks start and the
     * counter goes to 2, showing the animation; one finishes and it goes to 1, still loading; the
     * second finishes and it goes to 0, bringing the button back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskStateChangeEvent event) {
        autoAttach();
        synchronized (this) {
            System.out.println("UPD for? " + event.getTaskId() + " -> " + event.getClass().getSimpleName() + " = " + taskIds.contains(event.getTaskId()));
            if (!taskIds.contains(event.getTaskId())) {
                return;
            }
            TaskStateChangeEventDecorator decorator = new TaskStateChangeEventDecorator(event);
            if (decorator.isTaskStarted()) {
                System.out.println("UPD taskstarted " + decorator.getTaskId());
                runningTasks++;
                setIsUpdating();
            } else if (decorator.isTaskFinished() || decorator.isTaskCancelled()) {
                System.out.println("UPD taskfinished " + decorator.getTaskId());
                runningTasks--;
                setIsUpdating();
            }
        }
    }

    private void autoAttach() {
        if (autoAttach) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BackgroundTaskActivity) {
                BackgroundTaskActivity taskActivity = (BackgroundTaskActivity) activity;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Prevents a second update from being triggered while tracked tasks are still running.
        if (isUpdating) {
            return;
        }
        if (listener != null) {
            listener.onUpdateAction();
        } else {
            // Falls back to the activity only when no listener was set and the activity is alive.
            if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof UpdateActionListener) {
                ((UpdateActionListener) getActivity()).onUpdateAction();
            }
        }
    }

    private void setIsUpdating() {
        // The flag is derived only from the counter, so attach and detach change nothing visible
        // unless runningTasks has moved.
        isUpdating = runningTasks > 0;
        updateViews();
    }

    private void updateViews() {
        // Both views stay null until onCreateOptionsMenu has inflated and bound the action view.
        if (loadingAnimation != null && loadingButton != null) {
            if (isUpdating) {
                loadingButton.setVisibility(View.GONE);
                loadingAnimation.setVisibility(View.VISIBLE);
            } else {
                // showButton only matters in the idle state; while updating, the button is always
                // hidden.
                if (showButton) {
                    loadingButton.setVisibility(View.VISIBLE);
                } else {
                    loadingButton.setVisibility(View.GONE);
                }
                loadingAnimation.setVisibility(View.GONE);
            }
        }
    }
}
