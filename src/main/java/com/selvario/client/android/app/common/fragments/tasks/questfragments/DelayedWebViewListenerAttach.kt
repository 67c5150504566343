/*
 * Holds a load-state listener that can be attached after the holder is handed out; until then it
 * reads null.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments

class DelayedWebViewListenerAttach {
    var listener: WebViewLoadStateListener? = null
        private set

    fun attachListener(listener: WebViewLoadStateListener) {
        this.listener = listener
    }
}
