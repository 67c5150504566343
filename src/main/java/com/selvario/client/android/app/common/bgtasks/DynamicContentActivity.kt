/*
 * Serves as a base activity that installs a shared outer layout and forwards its lifecycle
 * callbacks to event helpers supplied by the application. The helpers are gathered once, normally
 * in attachBaseContext, where each may wrap the base context. After that, onCreate, onResume,
 * onPause and onDestroy call into them in list order. The activity also reports its visibility to
 * the application and clears the image cache on resume when the application asks for it. On
 * Android 5 and later it adds status bar and navigation bar heights to the margins of a tagged
 * content container.
 */
package com.selvario.client.android.app.common.bgtasks

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.helpers.ActivityEventHelper
import com.selvario.client.android.app.common.nouifragments.BackMenuFragment
import com.selvario.client.android.app.common.nouifragments.UpdateMenuFragment
import com.selvario.client.android.app.common.tasks.CleanImageCache
import com.selvario.client.android.app.common.utils.VersionUtils

open class DynamicContentActivity : AppCompatActivity() {
    /**
     * Set true in onResume and set false again in onPause and onDestroy.
     */
    protected var isVisibleToUser: Boolean = false
        private set

    private val eventHelpers = ArrayList<ActivityEventHelper>()
    private var eventHelpersInit = false

    /**
     * The lock and flag make the helper list fill only once. attachBaseContext runs before
     * onCreate, so the call made from onCreate normally finds the flag already set and adds
     * nothing.
     */
    private fun initHelpers(base: Context): Unit {
        synchronized(this) {
            if(!eventHelpersInit) {
                SelvarioClientApplication.from(base).getActivityEventHelpers(this).forEach {
                    eventHelpers.add(it)
                }
                eventHelpersInit = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Going through super skips this class's override, so fixContainers does not run for this
        // base layout.
        super.setContentView(R.layout.activity_background_task)
        initHelpers(this)
        eventHelpers.forEach { it.onCreate() }
    }

    override fun onDestroy() {
        super.onDestroy()
        isVisibleToUser = false
        eventHelpers.forEach { it.onDestroy() }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Each content-setting override calls fixContainers after the framework call, so the
        // margin adjustment runs again whenever content is replaced or added.
        fixContainers()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        fixContainers()
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.addContentView(view, params)
        fixContainers()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        fixContainers()
    }

    /**
     * Does nothing unless the view with id act_bg_content exists and has a String tag that
     * contains "adjust", ignoring case. The new margins are the current ones plus the bar heights,
     * so each call adds the heights again.
     */
    protected fun fixContainers() {
        if(!VersionUtils.isAndroid5()) {
            return
        }
        // apply it to container
        findViewById<View>(R.id.act_bg_content)?.let {
            val tagStr: String = it.tag as? String ?: return
            val tag = tagStr.toLowerCase()
            if(!tag.contains("adjust")) {
                return
            }
            val params = it.layoutParams
            if(params is ViewGroup.MarginLayoutParams) {
                var topMargin = params.topMargin
                var bottomMargin = params.bottomMargin
                if(tag.contains("status")) {
                    // Example: a tag "adjust_status" with a top margin of 8 px and a 24 px status
                    // bar gives a top margin of 32 px.
                    topMargin += getStatusBarHeight(resources)
                }
                // The bottom margin grows only when the tag names "navigation" and hasNavBar
                // reports a bar.
                if(tag.contains("navigation") && hasNavBar(this)) {
                    bottomMargin += getNavigationBarHeight(this)
                }
                params.setMargins(params.leftMargin,
                        topMargin,
                        params.rightMargin,
                        bottomMargin)
                // Setting layoutParams again makes the view lay itself out with the changed
                // margins.
                it.layoutParams = params
            }
        }
    }

    private fun dpToPixels(ndp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ndp.toFloat(),
                resources.displayMetrics).toInt()
    }

    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
        // visibleMinus here pairs with visiblePlus in onResume, so each resumed activity is
        // counted once until it pauses.
        SelvarioClientApplication.from(this).visibleMinus()
        eventHelpers.forEach { it.onPause() }
    }

    override fun onResume() {
        super.onResume()
        isVisibleToUser = true
        SelvarioClientApplication.from(this).visiblePlus()
        eventHelpers.forEach { it.onResume() }
        // The cache task runs only when the application reports it is needed, and it runs on every
        // resume while that stays true.
        if(SelvarioClientApplication.from(this).isNeededToCleanImageCache()) {
            CleanImageCache().execute(this)
        }
    }

    /**
     * Needs a Toolbar with id toolbar in the current layout. After setSupportActionBar,
     * supportActionBar is expected to be non-null for the !! below.
     */
    protected fun setupToolbar(displayHomeAsUpEnabled: Boolean = false, addDefaultBackMenu: Boolean = false) {
        val toolbar: Toolbar = this.findViewById(R.id.toolbar)
        toolbar.let {
            setSupportActionBar(it)
            title = null
            supportActionBar!!.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled)
            if(addDefaultBackMenu) {
                addMenuFragment(BackMenuFragment())
            }
        }
    }

    /**
     * The fragment is added without a container, so it has no view. The same instance is returned
     * for chaining.
     */
    protected fun <T : Fragment> addMenuFragment(fragment: T, tag: String? = null): T {
        supportFragmentManager.beginTransaction()
                .add(fragment, tag)
                .commit()
        return fragment
    }

    /**
     * showButton is set before the add is committed. The fragment is registered under the tag
     * "update_menu".
     */
    protected fun addUpdateMenuFragment(doShowButton:Boolean = true): UpdateMenuFragment {
        val fragment = UpdateMenuFragment()
        fragment.showButton = doShowButton
        supportFragmentManager.beginTransaction()
                .add(fragment, "update_menu")
                .commit()
        fragment.attach(this)
        return fragment
    }

    protected fun saveOnCache(obj: Any): String {
        return SelvarioClientApplication.from(this).objectSharingCache.saveForLater(obj)
    }

    /**
     * The key is removed as it is read, so each key from saveOnCache can be fetched only once.
     */
    protected fun <T:Any> getFromCache(key: String): T {
        return SelvarioClientApplication.from(this).objectSharingCache.getAndRemove(key)
    }

    /**
     * Call this before changing views. The changes that follow under the content root then fade,
     * on Android 5 and later only.
     */
    protected fun prepareFadeAnimations() {
        if(VersionUtils.isAndroid5()) {
            val vg = findViewById<ViewGroup>(android.R.id.content)
            TransitionManager.beginDelayedTransition(vg, Fade())
        }
    }

    /**
     * Each helper receives the context returned by the one before it, and the last result becomes
     * this activity's base context. newBase must not be null.
     */
    override fun attachBaseContext(newBase: Context?) {
        initHelpers(newBase!!)
        var ctxt: Context = newBase
        eventHelpers.forEach {
            ctxt = it.attachBaseContext(ctxt)
        }
        super.attachBaseContext(ctxt)
    }

    companion object {
        /**
         * Returns 0 when the platform has no status_bar_height dimension.
         */
        private fun getStatusBarHeight(resources: Resources): Int {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if(resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId)
            }
            return 0
        }

        @JvmStatic
        fun getNavigationBarHeight(context: Context): Int {
            if (hasNavBar(context)) {
                val resources = context.resources
                val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    return resources.getDimensionPixelSize(resourceId)
                }
            }
            return 0
        }

        protected fun hasNavBar(context: Context): Boolean {
            if (VersionUtils.isAndroid5()) {
                val resources = context.resources
                // The platform flag is used when it exists. Otherwise the device is taken to have
                // a navigation bar when it has neither a permanent menu key nor a back key.
                val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
                return if (id > 0) {
                    resources.getBoolean(id)
                } else {    // Check for keys
                    val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
                    val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
                    !hasMenuKey && !hasBackKey
                }
            } else {
                return false
            }
        }
    }
}
