/*
 * Builds the game list for a window of entries and enriches each task-list entry before returning
 * it. getGameList first fetches the list. It can then re-evaluate every unfinished case and fetch
 * the list again, and it can attach task states and a percentage progress. Finally it adds
 * user-choice path metadata and default operators to every task. The two flags are state that only
 * getGameList reads, so they must be set through a constructor or setter before it is called.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.model.ExecutionContext;
import com.selvario.client.android.app.common.model.GameListItem;
import com.selvario.client.android.app.common.model.TaskListGameListItem;
import com.selvario.client.android.app.common.model.UserChoicePathAsMetadata;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.AutomaticChoice;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Split;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.UserChoice;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetGameListSubTask extends SubTask {
    /**
     * When true, each task-list entry gets its task statuses and a computed game progress.
     * Defaults to false.
     */
    private boolean getTaskStates = false;
    /**
     * When true, unfinished cases are re-evaluated and the list is fetched a second time. Defaults
     * to false.
     */
    private boolean doReevalCases = false;

    public GetGameListSubTask(EventBusAPIInvocationTask parent) {
        super(parent);
    }

    public GetGameListSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) {
        super(parent, progressLow, progressHigh);
    }

    public GetGameListSubTask(EventBusAPIInvocationTask parent, boolean getTaskStates, boolean doReevalCases) {
        super(parent);
        this.getTaskStates = getTaskStates;
        this.doReevalCases = doReevalCases;
    }

    public GetGameListSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh, boolean getTaskStates, boolean doReevalCases) {
        super(parent, progressLow, progressHigh);
        this.getTaskStates = getTaskStates;
        this.doReevalCases = doReevalCases;
    }

    public void setGetTaskStates(boolean getTaskStates) {
        this.getTaskStates = getTaskStates;
    }

    public void setDoReevalCases(boolean doReevalCases) {
        this.doReevalCases = doReevalCases;
    }

    /**
     * first and windowSize pass unchanged to each SimpleGetGameListSubTask fetch. The returned
     * items are the same objects that the later steps mutate in place.
     */
    public List<GameListItem> getGameList(final int first, final int windowSize) throws Exception {
        // getTaskStates -> true, doReevalCases -> true => get 40 for reevaluation, then get 80
        // getTaskStates -> true, doReevalCases -> false => get 80
        // getTaskStates -> false, doReevalCases -> false => get 100
        int firstWindowSizeStep = 40;
        int secondStep = 40;
        int secondWindowSizeStep = 80;

        // The flags pick the int pairs given to SimpleGetGameListSubTask. With both flags set, the
        // pairs stay 0 to 40 and then 40 to 80. With task states alone, the pair is 0 to 80 and
        // there is no second fetch. Any other combination takes the else branch: 0 to 100, plus a
        // second fetch with 40 to 80 when doReevalCases is set.
        if (doReevalCases && getTaskStates) {
            // do nothing
        } else if (!doReevalCases && getTaskStates) {
            firstWindowSizeStep = 80;
            // These -1 values are never read in this branch, because the second fetch only happens
            // when doReevalCases is true.
            secondStep = -1;
            secondWindowSizeStep = -1;
        } else {
            firstWindowSizeStep = 100;
            secondStep = 40;
        }

        List<GameListItem> gameList = new SimpleGetGameListSubTask(this, 0, firstWindowSizeStep).getGameList(first, windowSize);

        // Unfinished task-list cases are re-evaluated one at a time. A failing re-evaluation is
        // swallowed so the remaining cases still run. The list is then fetched again and replaces
        // the first result, so the items carry their state after re-evaluation.
        if (doReevalCases) {
            for (GameListItem gameListItem : gameList) {
                if (gameListItem instanceof TaskListGameListItem && !gameListItem.isFinished()) {
                    TaskListGameListItem item = (TaskListGameListItem) gameListItem;
                    ExecutionContext executionContext = new ExecutionContext(item.getWorkflow().uri, item.getData().getExecutionId(), item.getData().getCaseId());
                    try {
                        new ReevalCaseSubTask(this).doReevalCase(executionContext);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
            gameList = new SimpleGetGameListSubTask(this, secondStep, secondWindowSizeStep).getGameList(first, windowSize);
        }

        if (getTaskStates) {
            for (GameListItem gameListItem : gameList) {
                if (gameListItem instanceof TaskListGameListItem) {
                    TaskListGameListItem item = (TaskListGameListItem) gameListItem;

                    // The status request sits outside the try, so a failure here aborts the whole
                    // getGameList call. Only the progress computation below is guarded.
                    List<TaskStatus> taskStates = new GetTaskStateSubTask(this).getTaskStates(new ExecutionContext(item.getWorkflow().uri, item.getData().getExecutionId(), item.getData().getCaseId()));
                    item.setTaskStates(taskStates);
                    try {
                        if (item.isFinished()) {
                            item.setGameProgress(100);
                        } else {
                            // pub_maxLength comes from the workflow metadata. A non-numeric value
                            // makes Integer.valueOf throw, and the catch turns that into a null
                            // progress.
                            int gameProgressMaxLength = Integer.valueOf(TaskUtils.getMetadataValue(item.getWorkflow().metadata, "pub_maxLength"));
                            // progress is measured against pub_maxLength - 2
                            gameProgressMaxLength = gameProgressMaxLength - 2;
                            // number of done tasks
                            int currentProgress = 0;
                            for (TaskStatus taskStatus : taskStates) {
                                if ("finished".equals(taskStatus.status)) {
                                    currentProgress++;
                                }
                            }
                            // one finished task is not counted as progress
                            currentProgress = currentProgress - 1;

                            // Example: pub_maxLength 12 gives a maximum of 10, and four finished
                            // tasks give currentProgress 3, so 3 / 10 * 100 yields 30. intValue
                            // truncates, so 1 of 3 gives 33. With no finished task,
                            // currentProgress is -1 and progress is null. At or above the maximum,
                            // for example 11 finished giving 10, no branch before the else
                            // matches, so progress is also null.
                            if (currentProgress == 0) {
                                item.setGameProgress(0);
                            } else if (currentProgress > 0 && (float) currentProgress < (float) gameProgressMaxLength) {
                                // progress percentage = currentProgress / gameProgressMaxLength * 100
                                item.setGameProgress(new Float((float) currentProgress / (float) gameProgressMaxLength * 100.0f).intValue());
                            } else {
                                item.setGameProgress(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.setGameProgress(null);
                    }
                }
            }
        }

        // Runs for every task-list entry whatever the flags are. It mutates the tasks held in each
        // item's data and issues one user-choice path request per UserChoice task.
        for (GameListItem gameListItem : gameList) {
            if (gameListItem instanceof TaskListGameListItem) {
                TaskListGameListItem item = (TaskListGameListItem) gameListItem;

                if (item.getData().getTaskList() != null) {
                    for (Task task : item.getData().getTaskList()) {
                        if (task instanceof UserChoice) {
                            List<UserChoicePathTask> userChoicePaths = new GetUserChoiceTasksTask(this, 0, 0).getUserChoiceTasks(item.getData().getExecutionId(), item.getData().getCaseId(), task.getURI());
                            UserChoicePathAsMetadata metUserChoicePath = new UserChoicePathAsMetadata("userchoicepaths", userChoicePaths);
                            if (task.getMetadata() != null) {
                                // Copying into an ArrayList lets the new entry be appended even
                                // when the existing metadata list does not support add, such as
                                // one built by Arrays.asList below.
                                List<Metadata> metadata = new ArrayList<Metadata>(task.getMetadata());
                                metadata.add(metUserChoicePath);
                                task.setMetadata(metadata);
                            } else {
                                task.setMetadata(Arrays.asList((Metadata) metUserChoicePath));
                            }
                        }
                        // Every task, not only user choices, gets a default operator if it has
                        // none.
                        setupTask(task);
                    }
                }
            }
        }

        if (doReevalCases || getTaskStates) {
            onProgressUpdate(100);
        }

        return gameList;
    }

    /**
     * Assigns an Operator only when the task has none, so operators already present are kept. The
     * URI comes from the first type check that matches, in this order: userchoice, andsplit,
     * automaticchoice, otherwise unknown.
     */
    private void setupTask(Task task){
        if (task.getOperator() == null) {
            if (task instanceof UserChoice) {
                Operator userChoiceOp = new Operator();
                userChoiceOp.setURI("userchoice");
                task.setOperator(userChoiceOp);
            } else if (task instanceof Split) {
                Operator andSplitOp = new Operator();
                andSplitOp.setURI("andsplit");
                task.setOperator(andSplitOp);
            } else if (task instanceof AutomaticChoice) {
                Operator andSplitOp = new Operator();
                andSplitOp.setURI("automaticchoice");
                task.setOperator(andSplitOp);
            } else {
                Operator andSplitOp = new Operator();
                andSplitOp.setURI("unknown");
                task.setOperator(andSplitOp);
            }
        }
    }
}
