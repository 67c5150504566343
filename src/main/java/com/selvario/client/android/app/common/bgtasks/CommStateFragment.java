/*
 * Shows a progress panel for one background task, driven by task-state events from the default
 * EventBus, and removes itself when the task ends. onEvent filters events by taskId and stores the
 * latest raw one in lastEvent. updateViews draws the panel from lastEvent once the view exists, so
 * events that arrive before onCreateView are drawn when the view is built. A successful finish
 * re-posts a TaskFinishedOkEvent after a delay and closes the panel. An error waits for a button
 * tap, which re-posts a TaskFinishedErrorEvent and closes; a tap while the task runs posts a
 * cancel request instead.
 */
package com.selvario.client.android.app.common.bgtasks;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.events.CancelTaskRequestEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskFinishedErrorEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskFinishedOkEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskProgressUpdateEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStartedEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEvent;
import com.selvario.client.android.app.common.events.taskstate.TaskStateChangeEventDecorator;
import com.selvario.client.android.app.common.helpers.ErrorHelper;
import com.selvario.client.android.app.common.utils.ViewAnimationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommStateFragment extends Fragment implements View.OnClickListener {
    /**
     * Delay between the tap on the close button in the error state and the error notification plus
     * close.
     */
    public static final int CLOSE_DELAY_MILLIS = 300;
    /**
     * Fallback wait after a successful finish, used when the finish event carries no positive
     * delay of its own.
     */
    public static final int OK_DELAY_MILLIS = 1000;

    // Id of the task to listen to
    private String taskId = "";

    /**
     * Stays null until onCreateView, and updateViews does nothing while it is null.
     */
    private ViewHolder views = null;

    /**
     * Most recent raw event for this task. It is the single source of the panel's state and
     * decides which branch onClick takes.
     */
    private TaskStateChangeEventDecorator lastEvent = null;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment, and every delayed callback runs there.
     */
    private Handler mHandler = new Handler();

    /**
     * Set through setDefaultOkDelayMillis; onEvent reads it only when the ok event's own delay is
     * zero or less.
     */
    private int defaultOKDelayMillis = OK_DELAY_MILLIS;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Takes the task id from the start event and passes the event straight to onEvent, so
     * lastEvent is set before any view exists.
     */
    public void init(TaskStartedEvent event) {
        taskId = event.getTaskId();
        onEvent(event);
    }

    public void setDefaultOkDelayMillis(int defaultOKDelayMillis) {
        this.defaultOKDelayMillis = defaultOKDelayMillis;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Each child view is looked up once and kept in the holder so that updateViews can use it
        // on every event.
        View res = inflater.inflate(R.layout.fragment_comm_state, null);

        views = new ViewHolder();
        views.cnt = res.findViewById(R.id.frag_commstate_cnt);
        views.title = (TextView) res.findViewById(R.id.frag_commstate_title);
        views.image = (ImageSwitcher) res.findViewById(R.id.frag_commstate_image);
        views.message = (TextView) res.findViewById(R.id.frag_commstate_message);
        views.actionCnt = res.findViewById(R.id.frag_commstate_action);
        views.progressCnt = res.findViewById(R.id.frag_commstate_progress);
        views.progressBar = (ProgressBar) res.findViewById(R.id.frag_commstate_progress_bar);
        views.progressText = (TextView) res.findViewById(R.id.frag_commstate_progress_text);
        views.actionBtn = (Button) res.findViewById(R.id.frag_commstate_actionbutton);
        views.actionBtn.setOnClickListener(this);

        views.image.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                return getActivity().getLayoutInflater().inflate(R.layout.fragment_commstate_image, null);
            }
        });
        // Starts with the loading drawable; the start branch of updateViews runs it if it is an
        // AnimationDrawable.
        views.image.setImageResource(R.drawable.commstate_loading);

        // Draws any event received before the view was created, such as the one passed to init.
        updateViews();

        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens here, before the view exists, so sticky events may already arrive;
        // updateViews holds them in lastEvent until views is set.
        super.onCreate(savedInstanceState);

        // Register as an event subscriber
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregister as an event subscriber
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Sticky subscription: on registration the last sticky event of a matching type is delivered
     * at once on the main thread, so a task that started earlier still gets its panel filled in.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TaskStateChangeEvent e) {
        // Events for other tasks are ignored; taskId must not be null here, or equals would throw.
        if (!taskId.equals(e.getTaskId())) {
            return;
        }

        TaskStateChangeEventDecorator d = new TaskStateChangeEventDecorator(e);
        // Only raw events update the panel; all others return here without changing lastEvent.
        if (d.isNotRaw()) {
            return;
        }

        lastEvent = d;
        updateViews();

        // Example: an ok event with delay 0 waits defaultOKDelayMillis (1000 ms unless changed),
        // showing the success image, then posts the ok event and closes.
        if (lastEvent.isTaskFinishedOk()) {
            // Operation finished, close after done
            final RawTaskFinishedOkEvent et = (RawTaskFinishedOkEvent)lastEvent.getEvent();
            doDelayed(new Function() {
                @Override
                public void apply() {
                    onFinishOk(et);
                    close();
                }
            }, et.getDelayMillis() > 0 ? et.getDelayMillis() : defaultOKDelayMillis);
        } else if (lastEvent.isTaskCancelled()) {
            // A cancelled task closes at once and re-posts nothing.
            close();
        }
    }

    private void updateViews() {
        // Called from both onEvent and onCreateView; whichever of the two runs second does the
        // drawing.
        if (views == null || lastEvent == null) {
            return;
        }

        // Start state: fills title and message, shows the cancel area only for cancellable tasks,
        // and shows the progress area at 0 only for tasks with determined progress.
        if (lastEvent.isTaskStarted()) {
            views.cnt.setVisibility(View.VISIBLE);

            TaskStartedEvent tse = (TaskStartedEvent) lastEvent.getEvent();

            views.title.setText(tse.getTitle());
            views.message.setText(tse.getMessage());

            if (tse.isCancellable()) {
                views.actionCnt.setVisibility(View.VISIBLE);
            } else {
                views.actionCnt.setVisibility(View.GONE);
            }

            if (tse.hasDeterminedProgress()) {
                views.progressCnt.setVisibility(View.VISIBLE);
                views.progressBar.setProgress(0);
            } else {
                views.progressCnt.setVisibility(View.GONE);
            }

            // Only the switcher's current view is checked, and its drawable is started only when
            // it is an AnimationDrawable.
            View current = views.image.getCurrentView();
            if (current instanceof ImageView) {
                Drawable drawable = ((ImageView)current).getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable)drawable).start();
                }
            }
        } else if (lastEvent.isTaskProgressUpdate()) {
            // Progress update, update progress bar while finished event arrives
            TaskProgressUpdateEvent et = (TaskProgressUpdateEvent)lastEvent.getEvent();
            // Example: progress 42 sets the bar to 42 and the text to "42%".
            views.progressBar.setProgress(et.getProgress());
            views.progressText.setText(et.getProgress() + "%");
        } else if (lastEvent.isTaskFinishedOk()) {
            RawTaskFinishedOkEvent et = (RawTaskFinishedOkEvent)lastEvent.getEvent();
            // An icon id of 0 or below means no icon was given, so the default sent image is used.
            if (et.getIcon() > 0) {
                views.image.setImageResource(et.getIcon());
            } else {
                views.image.setImageResource(R.mipmap.commstate_sent);
            }

            // A null finish message keeps the message from the start event.
            if (et.getMessage() != null) {
                views.message.setText(et.getMessage());
            }

            // Fades out the cancel area, leaving it INVISIBLE rather than GONE.
            ViewAnimationUtils.hideFadeOutView(getContext(), views.actionCnt, View.INVISIBLE);
        } else if (lastEvent.isTaskFinishedError()) {
            // Error state: hides progress, shows the error image, and uses the event's error
            // message as the title, or a default string when it is null.
            RawTaskFinishedErrorEvent et = (RawTaskFinishedErrorEvent)lastEvent.getEvent();
            views.progressCnt.setVisibility(View.GONE);
            views.image.setImageResource(R.mipmap.commstate_error);

            if (et.getErrorMessage() != null) {
                views.title.setText(et.getErrorMessage());
            } else {
                views.title.setText(R.string.commstate_error);
            }

            // Set a better message for no-connection errors
            String msg = "";
            // Message order: the no-connection text first, then the exception's own message, then
            // the event's error message, which may itself be null.
            if (et.getError() != null && ErrorHelper.isNoConnectionError(et.getError())) {
                msg = getResources().getString(R.string.error_noconnection);
            } else if (et.getError() != null && et.getError().getMessage() != null) {
                msg = et.getError().getMessage();
            } else {
                msg = et.getErrorMessage();
            }
            views.message.setText(msg);

            // The action button becomes a close button, so a later tap takes the error branch of
            // onClick.
            views.actionCnt.setVisibility(View.VISIBLE);
            views.actionBtn.setText(R.string.commstate_close);
        }
    }

    interface Function {
        void apply();
    }

    /**
     * Runs fn on mHandler after delayMillis. Nothing removes these posts, so the fragment may
     * already be gone when fn runs.
     */
    private void doDelayed(final Function fn, final int delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fn.apply();
            }
        }, delayMillis);
    }

    private void close() {
        // A delayed close can run after the fragment was removed or detached, so it stops here
        // when the fragment is not added.
        if (!isAdded()) {
            return;
        }

        // Removes this fragment with a fade in the activity's support fragment manager.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.remove(CommStateFragment.this);
        ft.commit();
    }

    private void closeDelayed(int delayMillis) {
        doDelayed(new Function() {
            @Override
            public void apply() {
                close();
            }
        }, delayMillis);
    }

    /**
     * Re-posts the raw error as a TaskFinishedErrorEvent for other subscribers; it is called only
     * from the delayed close in onClick.
     */
    private void onFinishError(RawTaskFinishedErrorEvent e) {

        // Post
        EventBus.getDefault().post(TaskFinishedErrorEvent.from(e));
    }

    /**
     * Re-posts the raw success as a TaskFinishedOkEvent; it is called only from the delayed close
     * in onEvent.
     */
    private void onFinishOk(RawTaskFinishedOkEvent e) {

        // Post
        EventBus.getDefault().post(TaskFinishedOkEvent.from(e));
    }

    @Override
    public void onClick(View view) {
        // In the error state a tap acknowledges the error; in any other state the button acts as
        // cancel.
        if (lastEvent.isTaskFinishedError()) {
            // Notify the error and close the fragment
            final RawTaskFinishedErrorEvent et = (RawTaskFinishedErrorEvent)lastEvent.getEvent();
            // One close per error: a second tap before it runs does nothing
            view.setEnabled(false);
            doDelayed(new Function() {
                @Override
                public void apply() {
                    onFinishError(et);
                    close();
                }
            }, CLOSE_DELAY_MILLIS);
        } else {
            // Notify cancellation
            EventBus.getDefault().post(new CancelTaskRequestEvent(taskId));
        }
    }

    /**
     * Plain holder for the views found in onCreateView; every field stays null until then.
     */
    public static class ViewHolder {
        public View cnt = null;
        public TextView title = null;
        public ImageSwitcher image = null;
        public TextView message = null;
        public View actionCnt = null;
        public Button actionBtn = null;
        public View progressCnt = null;
        public ProgressBar progressBar = null;
        public TextView progressText = null;
    }
}
