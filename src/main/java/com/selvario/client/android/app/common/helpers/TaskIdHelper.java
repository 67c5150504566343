package com.selvario.client.android.app.common.helpers;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Task ids are a prefix, which tells what the task is, followed by a unique suffix.
 */
public class TaskIdHelper {

    private static final String SEPARATOR = "#";

    private static final AtomicLong counter = new AtomicLong();

    public static String newTaskId(String prefix) {
        return prefix + SEPARATOR + counter.incrementAndGet();
    }

    /**
     * A null task id has no prefix.
     */
    public static boolean hasPrefix(String taskId, String prefix) {
        return taskId != null && taskId.startsWith(prefix + SEPARATOR);
    }
}
