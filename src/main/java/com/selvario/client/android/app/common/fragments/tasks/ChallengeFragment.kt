/*
 * Serves as the base for a challenge screen hosted in an activity. It holds an optional Style that
 * is applied to the view once it is created, and a TaskContext that survives recreation through
 * the application's object sharing cache. Its finish methods end the host activity and choose a
 * path based on whether the host is a ChallengeActivity. Permission results are split so
 * subclasses receive one callback per permission. The name helpers require the host to be a
 * ChallengeActivity.
 */
package com.selvario.client.android.app.common.fragments.tasks

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.content.ContextCompat
import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.activities.ChallengeActivity
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskFragment
import com.selvario.client.android.app.common.flex.style.Style
import com.selvario.client.android.app.common.model.TaskContext
import com.selvario.client.android.app.common.utils.VersionUtils

open class ChallengeFragment: BackgroundTaskFragment(), TaskContextAware {

    private var style: Style? = null
    /**
     * Restored in onCreate from the cache key that onSaveInstanceState stored under "taskCtx".
     */
    override var taskContext: TaskContext? = null

    /**
     * Returns this so it can be chained when the fragment is built. The style is applied only in
     * onViewCreated, so it has to be set before the view is created.
     */
    fun setStyle(style: Style?): ChallengeFragment {
        this.style = style
        return this
    }

    fun getStyle(): Style? {
        return style
    }

    fun finishOk() {
        val activity = activity
        // Does nothing when the fragment is detached or the host is already finishing, so repeated
        // calls finish the host only once.
        if(activity == null || activity.isFinishing) {
            return
        }
        if(activity is ChallengeActivity) {
            activity.finishOk()
        } else {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    fun finishError() {
        val activity = activity
        if(activity == null || activity.isFinishing) {
            return
        }
        if(activity is ChallengeActivity) {
            activity.finishOk()
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    fun finishChallengeFormatError() {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }
        if(activity is ChallengeActivity) {
            activity.finishOk()
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.style?.applyStyleToChallengeView(view)
    }

    protected fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    protected fun requestPermission(requestCode: Int, permission: String, message: String) {
        requestPermissions(arrayOf(permission), requestCode)
    }

    /**
     * grantResults is read by the same index as permissions. For example, asking for two
     * permissions where only the second is granted gives two calls, one with false and then one
     * with true.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var i = 0
        val length = permissions.size
        while (i < length) {
            onPermissionRequestResult(requestCode, permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED)
            i++
        }
    }

    /**
     * Subclasses override this to react to each permission. The base version ignores the results.
     */
    protected open fun onPermissionRequestResult(requestCode: Int, permission: String, granted: Boolean) {
        // no-op
    }

    /**
     * True only when a task context is set and its workflowId equals "LIVEPREVIEW" exactly.
     */
    protected fun isLivePreviewChallenge(): Boolean {
        taskContext?.let {
            if ("LIVEPREVIEW" == it.workflowId) {
                return true
            }
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The task context is kept in the application cache rather than in the bundle, and only
        // the returned key is saved under "taskCtx".
        outState?.putString("taskCtx", SelvarioClientApplication.from(context).objectSharingCache.saveForLater(taskContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(savedInstanceState != null && savedInstanceState.containsKey("taskCtx")) {
            // getAndRemove drops the entry, so a saved context can be restored only once per save.
            taskContext = SelvarioClientApplication.from(context).objectSharingCache.getAndRemove<Any>(savedInstanceState.getString("taskCtx")) as TaskContext?
        }
    }

    open fun onBackPressed():Boolean = false

    protected fun setChallengeName(name: String) {
        // The !! throws when ChallengeActivity.from returns null for this fragment.
        ChallengeActivity.from(this)!!.setChallengeName(name)
    }

    protected fun setChallengeName(rscId: Int) {
        ChallengeActivity.from(this)!!.setChallengeName(rscId)
    }

    protected fun hideChallengeName() {
        ChallengeActivity.from(this)!!.hideChallengeName()
    }

    protected fun showChallengeName() {
        ChallengeActivity.from(this)!!.showChallengeName()
    }

    /**
     * Inflates the layout and then, if it contains a ViewStub with id challengeFragmentViewStub,
     * inflates that stub as well.
     */
    protected fun autoInflate(inflater: LayoutInflater, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
        val view = inflater.inflate(resource, root, attachToRoot)
        (view.findViewById<View>(R.id.challengeFragmentViewStub) as? ViewStub)?.inflate()
        return view
    }

    protected fun autoInflateJava(li: LayoutInflater, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
        val view = li.inflate(resource, root, attachToRoot)
        // Here the stub is inflated only when VersionUtils.isAndroid6 returns false.
        if(!VersionUtils.isAndroid6()) {
            (view.findViewById<View>(R.id.challengeFragmentViewStub) as? ViewStub)?.inflate()
        }
        return view
    }

    companion object {
        private var PERMISSION_REQ = 298
    }
}
