/*
 * Static gate in front of the Sentry client: every capture and send call is silently dropped until
 * init has run once. After that, each method forwards its arguments unchanged. MapBuilder is a
 * small fluent helper for assembling string maps, such as tags or extras, before they are passed
 * to Sentry.
 */
package com.selvario.client.android.app.common.sentry;

import android.content.Context;

import com.joshdholtz.sentry.Sentry;

import java.util.HashMap;
import java.util.Map;

public class SentryAdapter {

    /**
     * Set by init and never reset, so once it is true every later call is forwarded.
     */
    private static boolean init = false;

    public static void init(Context context, String sentryDsn) {
        Sentry.init(context, sentryDsn);
        init = true;
    }

    public static void sendAllCachedCapturedEvents() {
        // Calls made before init are skipped, not queued, so nothing captured that early is ever
        // sent.
        if (!init) return;
        Sentry.sendAllCachedCapturedEvents();
    }

    public static void setCaptureListener(Sentry.SentryEventCaptureListener sentryEventCaptureListener) {
        if (!init) return;
        Sentry.setCaptureListener(sentryEventCaptureListener);
    }

    public static void captureMessage(String message) {
        if (!init) return;
        Sentry.captureMessage(message);
    }

    public static void captureMessage(String message, Sentry.SentryEventBuilder.SentryEventLevel level) {
        if (!init) return;
        Sentry.captureMessage(message, level);
    }

    public static void captureException(Throwable t) {
        if (!init) return;
        Sentry.captureException(t);
    }

    public static void captureException(Throwable t, Sentry.SentryEventBuilder.SentryEventLevel level) {
        if (!init) return;
        Sentry.captureException(t, level);
    }

    public static void captureUncaughtException(Context context, Throwable t) {
        if (!init) return;
        Sentry.captureUncaughtException(context, t);
    }

    public static void captureEvent(Sentry.SentryEventBuilder builder) {
        if (!init) return;
        Sentry.captureEvent(builder);
    }

    public static MapBuilder<String, String> createMapBuider() {
        return new MapBuilder<>();
    }

    public static class MapBuilder<K, V> {

        /**
         * build returns this same map instance, so any put after build also changes maps handed
         * out earlier.
         */
        Map<K, V> map = new HashMap<>();

        public MapBuilder<K, V> put(K k, V v) {
            map.put(k, v);
            return this;
        }

        public Map<K, V> build() {
            return map;
        }
    }

}
