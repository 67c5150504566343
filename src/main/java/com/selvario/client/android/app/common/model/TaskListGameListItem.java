/*
 * Game list entry that wraps a case task list, with the user's task states and a game progress
 * value attached separately. Both extras may be null. The task states stay null when the
 * one-argument constructor is used, and progress stays null until setGameProgress is called, so
 * readers must handle null.
 */
package com.selvario.client.android.app.common.model;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.List;

public class TaskListGameListItem extends GameListItem {
    private CaseTaskListWithDescriptor data;
    /**
     * The value is a boxed Integer so that null can stand for progress not yet set.
     */
    private Integer gameProgress = null;
    private List<TaskStatus> taskStates;

    /**
     * Constructor without users task states
     * @param data
     */
    public TaskListGameListItem(CaseTaskListWithDescriptor data) {
        this.data = data;
    }

    /**
     * Constructor with users task states
     * @param data
     * @param taskStates
     */
    public TaskListGameListItem(CaseTaskListWithDescriptor data, List<TaskStatus> taskStates) {
        this.data = data;
        this.taskStates = taskStates;
    }

    @Override
    public WorkflowDescriptor getWorkflow() {
        // The workflow is read from the current data on each call, so it follows any later setData
        // call.
        return this.data.workflow;
    }

    public CaseTaskListWithDescriptor getData() {
        return data;
    }

    public List<TaskStatus> getTaskStates() {
        return taskStates;
    }

    public void setTaskStates(List<TaskStatus> taskStates) {
        this.taskStates = taskStates;
    }

    public void setData(CaseTaskListWithDescriptor data) {
        this.data = data;
    }

    public Integer getGameProgress() {
        return gameProgress;
    }

    public void setGameProgress(Integer gameProgress) {
        this.gameProgress = gameProgress;
    }
}
