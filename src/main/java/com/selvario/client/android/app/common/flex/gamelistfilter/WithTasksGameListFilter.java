/*
 * Game list filter that keeps items that are unfinished or are segmentation items. Among those, it
 * drops task-list items whose task list is null or empty, while items of other types pass on the
 * first test alone. The result is a new list in input order.
 */
package com.selvario.client.android.app.common.flex.gamelistfilter;

import android.content.Context;

import com.selvario.client.android.app.common.model.GameListItem;
import com.selvario.client.android.app.common.model.TaskListGameListItem;

import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WithTasksGameListFilter implements GameListFilter {

    @Override
    public Collection<GameListItem> filter(Collection<GameListItem> list) {
        List<GameListItem> filtered = new ArrayList<>();
        for (GameListItem item : list) {
            // A finished item is dropped unless it is a segmentation item; for example, finished
            // with segmentation true still reaches the task check.
            if (!item.isFinished() || item.isSegmentation()){
                // should have tasks
                if (item instanceof TaskListGameListItem) {
                    List<Task> taskList = ((TaskListGameListItem) item).getData().getTaskList();
                    // A null or zero-length task list excludes the item, so a task-list entry with
                    // no tasks never shows.
                    if (taskList != null && taskList.size() > 0) {
                        filtered.add(item);
                    }
                } else {
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    @Override
    public String getId() {
        return "WithTasksGameListFilter";
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
