package com.selvario.client.android.app.common.helpers;

import com.selvario.client.android.app.common.events.IsLoading;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of the running tasks and posts IsLoading when the app starts or stops loading.
 */
public class LoadingStateReducer {

    private final Set<String> runningTasks = new HashSet<>();

    public synchronized void startTask(String id) {
        if (runningTasks.add(id) && runningTasks.size() == 1)
            EventBus.getDefault().post(new IsLoading(true));
    }

    public synchronized void finishTask(String id) {
        if (runningTasks.remove(id) && runningTasks.isEmpty())
            EventBus.getDefault().post(new IsLoading(false));
    }
}
