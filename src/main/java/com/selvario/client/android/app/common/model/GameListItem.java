package com.selvario.client.android.app.common.model;

import com.selvario.client.android.app.common.utils.ModelUtilsKt;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * An entry of the game list: a game not joined yet (segmentation) or a case with its task list.
 */
public abstract class GameListItem {
    private boolean finished = false;

    public abstract WorkflowDescriptor getWorkflow();

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * True for a game the user has not joined yet.
     */
    public boolean isSegmentation() {
        return this instanceof SegmentationGameListItem;
    }

    /**
     * The first non-empty value of the workflow's metadata with that name, or null.
     */
    public String getWorkflowMetadata(String name) {
        WorkflowDescriptor workflow = getWorkflow();
        return workflow == null ? null : ModelUtilsKt.getMetadataByName(workflow, name);
    }
}
