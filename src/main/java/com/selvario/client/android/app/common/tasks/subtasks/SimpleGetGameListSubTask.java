/*
 * Builds one page of the game list by merging two server lists for the same page and pageSize:
 * workflow segmentation entries and the user's task list. A task item is kept only if a
 * segmentation entry with the same workflow URI and execution id has status running or finished;
 * finished ones are flagged. Segmentation entries whose workflow URI is not yet in the list and
 * that are not accepted are then appended. The result therefore holds the qualifying task items
 * first, followed by the workflow items. Progress reaches 50 after the workflow request.
 */
package com.selvario.client.android.app.common.tasks.subtasks;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.model.GameListItem;
import com.selvario.client.android.app.common.model.SegmentationGameListItem;
import com.selvario.client.android.app.common.model.TaskListGameListItem;
import com.selvario.client.android.app.common.model.adapter.GameListAdapter;
import com.selvario.client.android.app.common.tasks.RequestHelper;
import com.selvario.client.android.app.common.tasks.model.EventBusAPIInvocationTask;
import com.selvario.client.android.app.common.tasks.model.SubTask;

import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SimpleGetGameListSubTask extends SubTask {

    public SimpleGetGameListSubTask(EventBusAPIInvocationTask parent) { super(parent); }
    public SimpleGetGameListSubTask(EventBusAPIInvocationTask parent, int progressLow, int progressHigh) { super(parent, progressLow, progressHigh); }
    public SimpleGetGameListSubTask(SubTask parent) { super(parent); }
    public SimpleGetGameListSubTask(SubTask parent, int progressLow, int progressHigh) { super(parent, progressLow, progressHigh); }
    public List<GameListItem> getGameList(final int page, final int pageSize) throws Exception {
        final SelvarioClientApplication app = SelvarioClientApplication.from(getContext());
        final List<GameListItem> gameList = new ArrayList<>();

        final List<SegmentationGameListItem> segmentationGameListItems = new ArrayList<>();
        PaginatedResult<SegmentationEntryWithWF> wfList = new RequestHelper<PaginatedResult<SegmentationEntryWithWF>>(getParent()){
            @Override
            public Call doRequest() {
                return app.getClients().getDbClient().getWorkflows(page, pageSize);
            }
        }.execute();
        // Each workflow entry is converted once up front so the task loop and the fill-up loop can
        // both match against the parsed items.
        for(SegmentationEntryWithWF wf : wfList.result){
            segmentationGameListItems.add(GameListAdapter.parse(wf));
        }
        onProgressUpdate(50);
        PaginatedResult<CaseTaskListWithDescriptor> result = new RequestHelper<PaginatedResult<CaseTaskListWithDescriptor>>(getParent()){
            @Override
            public Call doRequest() {
                return app.getClients().getDbClient().getTaskList(page, pageSize);
            }
        }.execute();
        // The task-list request uses the same page and pageSize, so matching only sees
        // segmentation entries from this same page.
        for(CaseTaskListWithDescriptor caseTaskListWithDescriptor : result.result) {
            TaskListGameListItem taskListItem = GameListAdapter.parse(caseTaskListWithDescriptor);
            boolean running = false;
            boolean finished = false;
            // The first segmentation entry matching both workflow URI and execution id decides the
            // item's fate. "running" adds it unfinished, "finished" adds it with
            // setFinished(true), and any other status or no match drops it.
            for(SegmentationGameListItem segmentationGameListItem : segmentationGameListItems){
                if (segmentationGameListItem.getWorkflow().uri.equals(taskListItem.getWorkflow().uri)
                        && taskListItem.getData().getExecutionId().equals(segmentationGameListItem.getData().executionId)
                        ) {
                    running = "running".equals(segmentationGameListItem.getData().status);
                    finished = "finished".equals(segmentationGameListItem.getData().status);
                    break;
                }
            }
            if(finished) taskListItem.setFinished(true);
            //only take into account running or finished segmentations
            boolean add = running || finished;
            if(add) gameList.add(taskListItem);
        }
        //fill up with workflow list items that are not listed yet and not accepted
        for(SegmentationGameListItem segmentationGameListItem : segmentationGameListItems){
            boolean listed = false;
            for(GameListItem t : gameList){
                if(t.getWorkflow().uri.equals(segmentationGameListItem.getWorkflow().uri)){
                    listed = true;
                }
            }
            if(!listed && !segmentationGameListItem.getData().accepted) {
                gameList.add(segmentationGameListItem);
            }
        }
        return gameList;
    }
}
