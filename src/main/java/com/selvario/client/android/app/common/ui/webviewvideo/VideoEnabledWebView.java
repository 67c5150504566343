package com.selvario.client.android.app.common.ui.webviewvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvario.client.android.app.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This webview enables HTML5 fullscreen video
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoEnabledWebView extends WebView
{
    public static interface WebClientListener {
        /**
         * WebViewClient.onPageStarted
         * @param view
         * @param url
         */
        void onPageStarted(WebView view, String url);

        /**
         * WebViewClient.onPageFinished
         * @param view
         * @param url
         */
        void onPageFinished(WebView view, String url);

        /**
         * WebViewClient.onPageCommitVisible(WebView view, String url)
         * @param view
         * @param url
         */
        void onPageCommitVisible(WebView view, String url);

        /**
         * A new progress has been received except when the page has finished loading (onPageFinished)
         * @param view
         * @param url
         * @param newProgress
         */
        void onPageLoadProgress(WebView view, String url, int newProgress);
    }

    /**
     * This WebClient takes care of nested loads so it notifies the listener when the first load has begun and the last load has finished.<br>
     * So every client library will start and finish loading pages in a correct way
     */
    public static class WebViewClientWithListener extends WebViewClient {

        private List<WebClientListener> listeners = new ArrayList<>();
        /**
         * Counts loads in flight. It goes up for each link this client loads itself, is raised to
         * at least 1 when a page starts, and goes down on each counted finish. Listeners hear
         * onPageFinished only when it reaches exactly 0.
         */
        private AtomicInteger running = new AtomicInteger(0);

        public WebViewClientWithListener() {}

        synchronized public void register(WebClientListener listener) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        synchronized public void unregister(WebClientListener listener) {
            if (listeners.contains(listener)) listeners.remove(listener);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            running.incrementAndGet();
            // Returning true tells WebView the link is handled here; the load is then started
            // explicitly so it is counted in running.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Loads started from code do not pass through shouldOverrideUrlLoading, so this
            // ensures such a load counts as one.
            running.set(Math.max(running.get(), 1)); // just make sure running !< 1
            // Uses the same monitor as the synchronized register and unregister methods, so the
            // listener list cannot change while it is iterated.
            synchronized (this) {
                for (WebClientListener l : listeners) {
                    l.onPageStarted(webView, url);
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // A finish is counted only when progress has reached 100 or the counter is already 0
            // or less. For example, with two nested loads the counter is 2; the first finish at
            // 100 leaves 1 and notifies nobody, and the second reaches 0 and notifies listeners.
            if (running.get() <= 0 || webView.getProgress() >= 100) {
                // in case some times the app is notified that "progress" hasn't finished but "running" counter does hit "0"
                if (running.decrementAndGet() == 0) {
                    // stopLoading has been called or all (nested) loads have ended. Notify listening UIs
                    synchronized (this) {
                        for (WebClientListener l : listeners) {
                            l.onPageFinished(webView, url);
                        }
                    }
                }
            } else {
                // still loading
                synchronized (this) {
                    for (WebClientListener l : listeners) {
                        l.onPageLoadProgress(webView, url, webView.getProgress());
                    }
                }
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            synchronized (this) {
                for (WebClientListener l : listeners) {
                    l.onPageCommitVisible(view, url);
                }
            }
        }
    }

    private VideoEnabledWebChromeClient videoEnabledWebChromeClient;

    // this will allow calling setWebViewClient and the listeners will be called properly
    private WebViewClient webViewClientRef = null;

    private boolean addedJavascriptInterface = false;
    @SuppressWarnings("unused")
    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    @SuppressWarnings("unused")
    public VideoEnabledWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }
    @SuppressWarnings("unused")
    public VideoEnabledWebView(Context context)
    {
        // This constructor skips init, so no url or text zoom attribute is applied.
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoEnabledWebView, 0, 0);
        String url = a.getString(R.styleable.VideoEnabledWebView_vewv_url);
        // Defaults to 100 when the attribute is absent, so the value is never null. Values are
        // read before recycle, because the TypedArray must not be used after it is recycled.
        Integer textZoom = a.getInteger(R.styleable.VideoEnabledWebView_vewv_textzoom, 100);
        a.recycle();

        // This goes through the overridden loadUrl, so the JavaScript bridge is registered before
        // the first load.
        if (url != null && url.length() > 0) loadUrl(url);
        // Only a positive zoom is applied; zero or negative leaves the WebView default.
        if (textZoom != null && textZoom > 0) getSettings().setTextZoom(textZoom);
    }

    public boolean isVideoFullscreen()
    {
        return videoEnabledWebChromeClient != null && videoEnabledWebChromeClient.isVideoFullscreen();
    }

    /**
     * Pass only a VideoEnabledWebChromeClient instance.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client)
    {
        // JavaScript is enabled for any chrome client, including ones that are not video enabled.
        getSettings().setJavaScriptEnabled(true);

        // Other client types are still installed, but isVideoFullscreen then always reports false.
        if (client instanceof VideoEnabledWebChromeClient) this.videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;

        super.setWebChromeClient(client);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding)
    {
        // Each load path registers the bridge first, so scripts on the page can reach it; the flag
        // keeps this to one registration.
        addJavascriptInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
    {
        addJavascriptInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url)
    {
        addJavascriptInterface();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
    {
        addJavascriptInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void addJavascriptInterface()
    {
        if (!addedJavascriptInterface)
        {
            // Page scripts reach this object as the global _VideoEnabledWebView, for example to
            // call notifyVideoEnd.
            this.addJavascriptInterface(new JavascriptInterface(), "_VideoEnabledWebView");
            addedJavascriptInterface = true;
        }
    }

    /**
     * Potentially dangerous methods are annotated with @JavascriptInterface to ensure that they are accessible from JavaScript on Jelly Bean and higher
     */
    public class JavascriptInterface
    {
        @SuppressWarnings("unused")
        @android.webkit.JavascriptInterface
        public void notifyVideoEnd()
        {
            // This code is not executed in the UI thread, so we must force that to happen
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked when the posted task runs on the main thread, because the client may
                    // not be set yet at that point.
                    if (videoEnabledWebChromeClient != null)
                    {
                        videoEnabledWebChromeClient.onHideCustomView();
                    }
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        // Stored because the base class offers no getter on every API level; getWebViewClient
        // returns this.
        this.webViewClientRef = client;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // Returns the client last passed to setWebViewClient, or null if none has been set.
        return webViewClientRef;
    }
}
