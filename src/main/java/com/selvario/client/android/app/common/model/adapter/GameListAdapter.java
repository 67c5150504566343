/*
 * Static factory that turns REST result objects into game list items; overload resolution on the
 * argument type picks the task list wrapper or the segmentation wrapper.
 */
package com.selvario.client.android.app.common.model.adapter;

import com.selvario.client.android.app.common.model.SegmentationGameListItem;
import com.selvario.client.android.app.common.model.TaskListGameListItem;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

public class GameListAdapter {

    /**
     * The item is created without task states, so getTaskStates returns null until they are set.
     */
    public static TaskListGameListItem parse(CaseTaskListWithDescriptor data) {
        return new TaskListGameListItem(data);
    }

    public static SegmentationGameListItem parse(SegmentationEntryWithWF data) {
        return new SegmentationGameListItem(data);
    }
}
