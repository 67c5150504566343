/*
 * Shows quest material in a video-capable web view, either a URL or an HTML string, chosen when
 * the view is created. The setters only store values, so they must be called before onCreateView,
 * which reads them once. A URL wins over HTML content, and URLs whose content type mentions video
 * or audio are wrapped in a small HTML5 player page instead of being loaded directly. When the
 * host activity is a FullscreenToggleActivity, a chrome client forwards fullscreen video toggles
 * to it. Page start and finish events reach the listener in the holder returned by setHTMLContent,
 * but only on the HTML-content path.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.integration.FullscreenToggleActivity
import com.selvario.client.android.app.common.model.UrlInfo
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledWebChromeClient
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledWebView

class HtmlInfoFragment : Fragment() {
    private var url: UrlInfo? = null
    private var htmlContent: String? = null
    private var transparentWebViewBackground = false
    private var wvListenerAttach: DelayedWebViewListenerAttach? = null
    private var webChromeClient: VideoEnabledWebChromeClient? = null
    private var webView: VideoEnabledWebView? = null

    fun setUrl(url: UrlInfo) {
        this.url = url
    }

    /**
     * Each call makes a new holder and replaces the previous one; the page callbacks read this
     * field when they fire, so only the holder from the latest call receives events.
     */
    fun setHTMLContent(content: String): DelayedWebViewListenerAttach {
        htmlContent = content
        return DelayedWebViewListenerAttach().also {
            wvListenerAttach = it
        }
    }

    fun setTransparentWebViewBackground(v: Boolean) {
        transparentWebViewBackground = v
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.fragment_challenge_htmlinfo_main, container, false)

        // The layout must contain a VideoEnabledWebView under this id; the cast throws otherwise.
        webView = (contentView.findViewById<View>(R.id.activity_challenge_htmlinfo_webview) as VideoEnabledWebView).also { webView ->
            if (transparentWebViewBackground) {
                webView.setBackgroundColor(requireContext().resources.getColor(android.R.color.transparent))
            }
            webView.settings.javaScriptEnabled = true

            // A chrome client is created only for a FullscreenToggleActivity host; otherwise none
            // is set here, and with webChromeClient null goBack returns false.
            if (activity is FullscreenToggleActivity) {
                val activity = requireActivity() as FullscreenToggleActivity
                webChromeClient = VideoEnabledWebChromeClient(
                    activity.contentView, activity.fullscreenVideoView, null, webView
                )
                webChromeClient?.setOnToggledFullscreen(
                    object : VideoEnabledWebChromeClient.ToggledFullscreenCallback {
                        override fun toggledFullscreen(fullscreen: Boolean) {
                            activity.setFullscreenMode(fullscreen)
                        }
                    })
                webView.webChromeClient = webChromeClient
            }
            // Installed in every case so that the HTML-content branch below finds a
            // WebViewClientWithListener to register its callbacks on.
            webView.webViewClient = VideoEnabledWebView.WebViewClientWithListener()
        }

        // Local copies of the mutable properties let the null checks below smart-cast them.
        val url = url
        val htmlContent = htmlContent

        if (url != null) {
            when {
                // Branches are tried in order with a case-sensitive substring match: "video/mp4"
                // gets the video player, "audio/mpeg" the audio player, and a null or other type
                // such as "text/html" is loaded as a plain URL.
                url.contentType?.contains("video") == true -> {
                    // wrap the video url in an html5 player page
                    val generatedHTMLContent = VIDEO_HTML_TMPL.replace("%VIDEOSRC%", escapeHtmlAttribute(url.url))
                    webView!!.loadData(generatedHTMLContent, "text/html", "utf-8")
                    // The player pages have transparent bodies, so the web view is made
                    // transparent as well.
                    webView!!.setBackgroundColor(Color.TRANSPARENT)
                }

                url.contentType?.contains("audio") == true -> {
                    // wrap the audio url in an html5 player page
                    val generatedHTMLContent = AUDIO_HTML_TMPL.replace("%AUDIOSRC%", escapeHtmlAttribute(url.url))
                    webView!!.loadData(generatedHTMLContent, "text/html", "utf-8")
                    webView!!.setBackgroundColor(Color.TRANSPARENT)
                }

                else -> webView!!.loadUrl(url.url)
            }
        } else if (htmlContent != null) {
            // Text is shown at 130 percent of the default size.
            webView!!.settings.textZoom = 130
            webView!!.settings.setAppCacheEnabled(false)
            webView!!.settings.loadsImagesAutomatically = true
            webView!!.settings.saveFormData = false
            webView!!.settings.cacheMode = WebSettings.LOAD_DEFAULT
            // This colour is set after the transparency flag was applied above, so on the
            // HTML-content path the flag has no visible effect.
            webView!!.setBackgroundColor(requireContext().resources.getColor(R.color.chall_extinfo_bg))
            webView!!.webViewClient.let { wc ->
                if (wc is VideoEnabledWebView.WebViewClientWithListener) {
                    wc.register(object : VideoEnabledWebView.WebClientListener {
                        // the load state listener may be attached later, so it is looked up on every event
                        override fun onPageStarted(view: WebView?, url: String?) {
                            wvListenerAttach?.listener?.onWebViewLoadingStart()
                        }

                        override fun onPageLoadProgress(
                            view: WebView?,
                            url: String?,
                            percentage: Int
                        ) {
                        }

                        override fun onPageFinished(view: WebView?, url: String?) {
                            wvListenerAttach?.listener?.onWebViewLoadingFinished()
                        }

                        override fun onPageCommitVisible(view: WebView?, url: String?) {

                        }
                    })
                }
            }
            webView!!.loadData(this.htmlContent, "text/html", "utf-8")
        }

        return contentView
    }

    // keeps the url from breaking out of the src attribute of the player page
    private fun escapeHtmlAttribute(value: String): String =
        value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")

    /**
     * Returns true only when the back press became a step back in web history: the chrome client's
     * onBackPressed must return false and the web view must have a previous page. If onBackPressed
     * returns true, this returns false without touching history.
     */
    fun goBack(): Boolean {
        // without a chrome client or a web view nothing is handled here
        val fullScreenBackPressed = webView?.let { it -> webChromeClient?.let { it.onBackPressed() } } ?: true

        if(!fullScreenBackPressed) {
            if (webView?.canGoBack() == true) {
                webView!!.goBack()
                return true
            }
        }

        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any running load before the web view is destroyed.
        val wv = webView
        if (wv != null) {
            wv.stopLoading()
            wv.destroy()
        }
    }

    companion object {
        /**
         * The %VIDEOSRC% and %AUDIOSRC% placeholders are replaced with the escaped URL in
         * onCreateView; each template holds a single source element shown with browser controls.
         */
        val VIDEO_HTML_TMPL = """<html><head><style>video {width: 100% !important;height: auto !important;}</style></head><body style="background-color: transparent;"><video controls controlsList="nodownload"><source src="%VIDEOSRC%"></video></body></html>"""
        val AUDIO_HTML_TMPL = """<html><head><style>audio {width: 100% !important;}</style></head><body style="background-color: transparent; margin: 0; padding: 0;"><audio controls controlsList="nodownload"><source src="%AUDIOSRC%"></audio></body></html>"""

    }
}
