/*
 * Game list entry that wraps a segmentation entry and exposes that entry's workflow.
 */
package com.selvario.client.android.app.common.model;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public class SegmentationGameListItem extends GameListItem{
    private SegmentationEntryWithWF data;

    public SegmentationGameListItem(SegmentationEntryWithWF data) {
        this.data = data;
        // The item counts as finished only when the status is exactly the string finished; a null
        // status yields false.
        setFinished("finished".equals(data.status));
    }

    @Override
    public WorkflowDescriptor getWorkflow() {
        return this.data.workflow;
    }

    public SegmentationEntryWithWF getData() {
        return data;
    }
}
