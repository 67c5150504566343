/*
 * Stand-in for the Sentry-Android client library (com.joshdholtz.sentry), which no registry serves.
 * Only the members the app calls (sentry/SentryAdapter, SendTaskResultSubTask). It reports to no
 * server: captured events are kept in memory, handed to the capture listener, and dropped.
 */
package com.joshdholtz.sentry;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An event that survives the capture listener's rewrite is kept only once init has set a DSN, and
 * sendAllCachedCapturedEvents discards what was kept, whereas the library posts its cached events
 * to the Sentry server.
 */
public class Sentry {

    private static String dsn;
    private static SentryEventCaptureListener captureListener;
    private static final List<SentryEventBuilder> cached = new ArrayList<>();

    public interface SentryEventCaptureListener {
        SentryEventBuilder beforeCapture(SentryEventBuilder builder);
    }

    public static void init(Context context, String dsn) {
        Sentry.dsn = dsn;
    }

    public static void setCaptureListener(SentryEventCaptureListener listener) {
        captureListener = listener;
    }

    public static synchronized void sendAllCachedCapturedEvents() {
        cached.clear();
    }

    public static void captureMessage(String message) {
        captureMessage(message, SentryEventBuilder.SentryEventLevel.INFO);
    }

    public static void captureMessage(String message, SentryEventBuilder.SentryEventLevel level) {
        captureEvent(new SentryEventBuilder().setMessage(message).setLevel(level));
    }

    public static void captureException(Throwable t) {
        captureException(t, SentryEventBuilder.SentryEventLevel.ERROR);
    }

    public static void captureException(Throwable t, SentryEventBuilder.SentryEventLevel level) {
        captureEvent(new SentryEventBuilder().setMessage(String.valueOf(t)).setLevel(level));
    }

    public static void captureUncaughtException(Context context, Throwable t) {
        captureException(t, SentryEventBuilder.SentryEventLevel.FATAL);
    }

    public static synchronized void captureEvent(SentryEventBuilder builder) {
        if (captureListener != null) builder = captureListener.beforeCapture(builder);
        if (builder != null && dsn != null) cached.add(builder);
    }

    public static class SentryEventBuilder {
        public enum SentryEventLevel { FATAL, ERROR, WARNING, INFO, DEBUG }

        private String message;
        private String culprit;
        private SentryEventLevel level;
        private Map<String, String> tags;

        public SentryEventBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SentryEventBuilder setCulprit(String culprit) {
            this.culprit = culprit;
            return this;
        }

        public SentryEventBuilder setLevel(SentryEventLevel level) {
            this.level = level;
            return this;
        }

        public SentryEventBuilder setTags(Map<String, String> tags) {
            this.tags = tags;
            return this;
        }
    }
}
