/*
 * Opens one link inside the app in a web view that can play video full screen. The companion's
 * invoke starts the activity with the link as an intent extra, and onCreate reads it back. If the
 * link is empty, the activity closes as cancelled. Otherwise it inflates the layout, configures
 * the VideoEnabledWebView, passes it to setupFullscreenWebView and loads the URL. A back press
 * first steps back through the web view's history and leaves the activity only when there is no
 * earlier page.
 */
package com.selvario.client.android.app.common.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.bgtasks.DynamicContentActivity
import com.selvario.client.android.app.common.integration.SimpleFullscreenActivity
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledWebView
import com.selvario.client.android.app.common.utils.StringUtils

class LinkActivity : DynamicContentActivity(), SimpleFullscreenActivity {

    companion object {
        private var ATTR_LINK = "link"
        /**
         * Callers go through this helper so that the extra key always matches the one onCreate
         * reads.
         */
        fun invoke(context: Context, link: String) {
            context.startActivity(Intent(context, LinkActivity::class.java).putExtra(ATTR_LINK, link))
        }
    }

    override val contentView: View
        get() = findViewById(R.id.act_link_content)

    //////////////////////////////////////////////////
    // VIDEO
    //////////////////////////////////////////////////
    override val fullscreenVideoView: ViewGroup
        get() = findViewById(R.id.act_link_fullscreenvideo)

    override val fullscreenActivity: LinkActivity = this


    private var webview: VideoEnabledWebView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent.getStringExtra(ATTR_LINK)
        // When StringUtils.isEmpty rejects the link, the activity ends with RESULT_CANCELED before
        // any layout is set, and the return keeps the rest of onCreate from running.
        if (StringUtils.isEmpty(link)) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        setContentView(R.layout.activity_link_main)
        setupToolbar(true, true)
        // The cast is nullable, so a layout without this view skips all configuration and loading,
        // and onBackPressed also tolerates the null field.
        webview = findViewById(R.id.act_link_webview) as VideoEnabledWebView?
        if (webview != null) {
            webview!!.webViewClient = VideoEnabledWebView.WebViewClientWithListener()
            // Configures the page: no app cache, text zoom fixed at 100 percent, images load, form
            // data is not saved and JavaScript is on.
            webview!!.settings.setAppCacheEnabled(false)
            webview!!.settings.textZoom = 100
            webview!!.settings.loadsImagesAutomatically = true
            webview!!.settings.saveFormData = false
            webview!!.settings.cacheMode = WebSettings.LOAD_DEFAULT
            webview!!.settings.javaScriptEnabled = true
            setupFullscreenWebView(webview!!)
            webview!!.loadUrl(link!!)
        }
    }

    override fun onBackPressed() {
        // If the web view is null or already at its first page, the default back handling runs and
        // closes the activity.
        if (webview != null && webview!!.canGoBack())
            webview!!.goBack()
        else
            super.onBackPressed()
    }
}
