package com.selvario.client.android.app.common.integration

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.selvario.client.android.app.common.bgtasks.DynamicContentActivity
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledWebChromeClient
import com.selvario.client.android.app.common.ui.webviewvideo.VideoEnabledWebView

/**
 * Interface that declares elements that an Activity must implement in case of having fullscreen webviews. Can be
 * implemented by an Activity or Fragment by just referencing the target activity.
 */
interface SimpleFullscreenActivity {
    /**
     * Activity for which fullscreen events will be intercepted and handled
     */
    val fullscreenActivity: DynamicContentActivity

    /**
     * View to hide/unhide when going fullscreen
     */
    val contentView: View
    
    /**
     * Container for fullscreen webviews (by default the R.id.content of the target activity)
     */
    val fullscreenContainer: ViewGroup
        get() = fullscreenActivity.findViewById(android.R.id.content)

    /**
     * View to display a previous webview after going fullscreen
     */
    val fullscreenVideoView: ViewGroup

    /**
     * Called when the fullscreen mode changes.
     * @param fullscreen whether this is fullscreen or not
     */
    fun setFullscreenMode(fullscreen: Boolean) {
        if (fullscreen) {
            val attrs = fullscreenActivity.window.attributes
            // The screen stays on for as long as fullscreen lasts, so the display timeout does not
            // cut off playback.
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            // Assigning the attributes back to the window is what applies the changed flags.
            fullscreenActivity.window.attributes = attrs
            // Low profile dims the system bars rather than hiding them.
            fullscreenActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
        } else {
            val attrs = fullscreenActivity.window.attributes
            // Masking with the inverse clears just these two flags and keeps any other window
            // flags.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
            fullscreenActivity.window.attributes = attrs
            // This resets every system UI flag, not only the low-profile one set above.
            fullscreenActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * Add necessary listeners to provide a fullscreen webview
     * @param webView webview to add the fullscreeen capability
     */
    fun setupFullscreenWebView(webView: VideoEnabledWebView) {
        // This replaces any WebChromeClient already on the view and routes the client's fullscreen
        // toggles to setFullscreenMode.
        webView.webChromeClient = VideoEnabledWebChromeClient(contentView, fullscreenVideoView, null, webView).also {
            it.setOnToggledFullscreen { fullscreen ->
                setFullscreenMode(fullscreen)
            }
        }
    }
}
