/*
 * Keeps the Sentry address given at construction and passes it to SentryAdapter.init when the
 * module's onCreate runs, which opens the gate for every SentryAdapter call. Its id is a fixed
 * string.
 */
package com.selvario.client.android.app.common.sentry;

import android.content.Context;

import com.selvario.client.android.app.common.module.SelvarioModule;

/**
 * Module that initializes the Sentry integration on creation.
 */
public class SentryModule implements SelvarioModule {

    private String sentryUrl;

    public SentryModule(String sentryUrl) {
        this.sentryUrl = sentryUrl;
    }

    @Override
    public void onCreate(Context context) {
        // Until this runs, every SentryAdapter capture call is a no-op.
        SentryAdapter.init(context, sentryUrl);
    }

    @Override
    public void onDestroy() {
        // nothing to do
    }

    @Override
    public String getId() {
        return "SentryModule";
    }
}
