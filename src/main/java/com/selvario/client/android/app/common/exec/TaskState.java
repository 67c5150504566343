/*
 * Holds string constants that name task states. The abstract class declares nothing else, so it
 * cannot be instantiated directly and only groups these values.
 */
package com.selvario.client.android.app.common.exec;

public abstract class TaskState {

    public final static String RUNNING = "running";
    public static final String ACTIVE = "active";
    public static final String WAITING = "waiting";
    public static final String EXECUTING = "executing";
    public static final String SKIPPED = "skipped";
    public static final String FINISHED = "finished";
    public static final String ABORTED = "aborted";
    public static final String STALLED = "stalled";
    public static final String TIMEDOUT = "timedout";
}
