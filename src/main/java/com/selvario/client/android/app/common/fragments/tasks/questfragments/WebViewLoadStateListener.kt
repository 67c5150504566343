package com.selvario.client.android.app.common.fragments.tasks.questfragments

/**
 * Listener of WebView load events
 */
interface WebViewLoadStateListener {
    /**
     * Method called when the WebView loading starts
     */
    fun onWebViewLoadingStart()

    /**
     * Method called when the WebView is finished loading
     */
    fun onWebViewLoadingFinished()
}
