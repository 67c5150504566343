/*
 * Loads a list of game items by delegating to GetGameListSubTask, built with this task, the fixed
 * values 0 and 100, and the two flags. The two integer parameters passed to doInBackground are
 * forwarded to getGameList. The flags default to false and are set through the four-argument
 * constructor or setDoReevalCases. The task reports determinate progress and cannot be cancelled.
 */
package com.selvario.client.android.app.common.tasks;

import android.content.Context;

import com.selvario.client.android.app.common.model.GameListItem;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.subtasks.GetGameListSubTask;

import java.util.List;

public class GetGameListTask extends EventBusAPIInvocationTask<Integer, List<GameListItem>> {

    protected boolean getTaskStates = false;
    protected boolean doReevalCases = false;

    public GetGameListTask(Context context, String taskId) {
        super(context, taskId);
    }

    public GetGameListTask(Context context, String taskId, boolean autoStart) {
        super(context, taskId, autoStart);
    }

    /**
     * This constructor has no autoStart argument and uses the two-argument super constructor.
     */
    public GetGameListTask(Context context, String taskId, boolean getTaskStates, boolean doReevalCases) {
        super(context, taskId);
        this.getTaskStates = getTaskStates;
        this.doReevalCases = doReevalCases;
    }

    @Override
    protected List<GameListItem> doInBackground(Integer... params) throws Exception {
        // Needs at least two parameters; params[0] and params[1] are passed straight to
        // getGameList, so fewer than two throws ArrayIndexOutOfBoundsException.
        return new GetGameListSubTask(this, 0, 100, this.getTaskStates, this.doReevalCases).getGameList(params[0], params[1]);
    }

    /**
     * Must be called before the task runs, because doInBackground reads the flag when it builds
     * the subtask.
     */
    public void setDoReevalCases(boolean doReevalCases) {
        this.doReevalCases = doReevalCases;
    }

    @Override
    public boolean hasDeterminedProgress() {
        return true;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

}
