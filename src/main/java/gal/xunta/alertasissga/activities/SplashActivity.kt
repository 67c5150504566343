/*
 * Shows the splash screen and decides on every resume whether the user must register. With no
 * login user, it fades in a name field and send button. Otherwise it launches DescriptionActivity
 * after a delay, or at once if the activity was stopped before. Sending validates the name and
 * runs RegisterTask; a true result starts SaveUserInfoTask with that name, and a true result from
 * that task launches DescriptionActivity. The task callbacks tell the two tasks apart by their id
 * prefixes, show and hide the loading view, and toast on errors.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskActivity
import com.selvario.client.android.app.common.helpers.TaskIdHelper
import com.selvario.client.android.app.common.tasks.RegisterTask
import com.selvario.client.android.app.common.ui.TypeFaceEditText
import com.selvario.client.android.app.common.utils.StringUtils
import com.selvario.client.android.app.common.utils.ViewAnimationUtils

import gal.xunta.alertasissga.R
import gal.xunta.alertasissga.tasks.SaveUserInfoTask

/**
 * Splash screen; asks for a user name when no user is logged in. */
class SplashActivity : BackgroundTaskActivity() {
    companion object {
        /**
         * This is how long a logged-in user waits on the splash before DescriptionActivity starts.
         */
        private const val SPLASH_TIME_MILLIS: Long = 2000

        @Synchronized
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }

    /**
     * The handler is bound to the looper of the thread creating the activity, and the !! throws if
     * that thread has no looper.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private var needRegistry = false
    private var delayedLaunch: Runnable? = null
    /**
     * Once set in onStop it is never cleared, so every later delayedLaunchHandler call launches
     * immediately.
     */
    private var prevStop = false
    private var sendBtn: View? = null
    private var loading: View? = null
    private var onGoingTask = false

    /**
     * Both limits are checked against the raw text, spaces included.
     */
    private var USER_NAME_MAX_CHARS = 100
    private var USER_NAME_MIN_CHARS = 3

    /**
     * Keeps the validated name between RegisterTask finishing and SaveUserInfoTask starting.
     */
    private var username = ""

    /**
     * Called when the activity is first created. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_main)
        // A tap reruns the login check; for a logged-in user this restarts the delay.
        findViewById<View>(R.id.act_splash_click).setOnClickListener { view: View? ->
            launchOrAskName()
        }

        sendBtn = findViewById(R.id.act_splash_send_btn)
        sendBtn!!.setOnClickListener { view: View? ->
            registerWithCompleteName()
        }
        loading = findViewById(R.id.act_splash_loading)

        // Created here because onStop and delayedLaunchHandler dereference it with !!.
        delayedLaunch = object : Runnable {
            override fun run() {
                launchDescription()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        prevStop = true
        // Removing the pending launch keeps a stopped splash from starting DescriptionActivity in
        // the background.
        handler.removeCallbacks(delayedLaunch!!)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the login state is re-evaluated after returning from elsewhere.
        launchOrAskName()
    }

    private fun launchOrAskName() {
        val ctx = this

        val appInstance = SelvarioClientApplication.from(ctx)
        val rankingUser = appInstance.loginUser
        val name = findViewById<View>(R.id.act_splash_input_user_name)
        // With no login user recorded, it shows the name input and waits for the send button
        // instead of scheduling a launch.
        if (StringUtils.isEmpty(rankingUser)) {
            needRegistry = true
            onGoingTask = true
            ViewAnimationUtils.showFadeInView(ctx, name, View.VISIBLE)
            ViewAnimationUtils.showFadeInView(ctx, sendBtn, View.VISIBLE)
        } else {
            ViewAnimationUtils.hideFadeOutView(ctx, name, View.GONE)
            ViewAnimationUtils.hideFadeOutView(ctx, sendBtn, View.GONE)
            delayedLaunchHandler()
        }
    }

    private fun delayedLaunchHandler() {
        if (!prevStop) {
            // A tap during the delay starts it again rather than adding a second launch.
            handler.removeCallbacks(delayedLaunch!!)
            handler.postDelayed(delayedLaunch!!, SPLASH_TIME_MILLIS)
        } else {
            // The activity was stopped before, so launch at once
            launchDescription()
        }
    }

    private fun launchDescription() {
        // Finishing the activity removes the splash from the back stack, so pressing back does not
        // return to it.
        DescriptionActivity(this)
        this.finish()
    }

    /**
     * Validates the entered user name and starts the registration. */
    private fun registerWithCompleteName() {
        val txtName: TypeFaceEditText = findViewById(R.id.act_splash_input_user_name)

        val txt = txtName.text.toString()
        // Whitespace is stripped only for the emptiness check. "  a " has a length of 4 and passes
        // the minimum of 3 although it has one visible character.
        val txtClean = txt.replace("\\s".toRegex(), "")

        if (txtClean.isEmpty()) {
            Toast.makeText(
                this, com.selvario.client.android.app.common.R.string.error_user_name_empty, Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The checks run in order (empty, too long, too short), and the first one that fails shows
        // a toast and stops.
        if (txt.length > USER_NAME_MAX_CHARS) {
            val tpl = getString(com.selvario.client.android.app.common.R.string.error_user_name_max_chars)
            val msg = String.format(tpl, USER_NAME_MAX_CHARS)
            Toast.makeText(
                this, msg, Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (txt.length < USER_NAME_MIN_CHARS) {
            val tpl = getString(com.selvario.client.android.app.common.R.string.error_user_name_min_chars)
            val msg = String.format(tpl, USER_NAME_MIN_CHARS)
            Toast.makeText(
                this, msg, Toast.LENGTH_SHORT
            ).show()
            return
        }

        username = txt

        // Its id starts with "registert", which onCurrentBackgroundTaskFinishedOk matches through
        // hasTaskIdPrefix.
        RegisterTask(this, TaskIdHelper.newTaskId("registert")).attachTo(this).execute()
    }

    override fun showProgressView(): Boolean {
        // Returns false; this activity shows its own loading view in the task callbacks below.
        return false
    }

    override fun onCurrentBackgroundTaskStarted(taskId: String) {
        super.onCurrentBackgroundTaskStarted(taskId)
        ViewAnimationUtils.showFadeInView(this, loading)
    }

    override fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {
        super.onCurrentBackgroundTaskFinishedOk(taskId, result)
        onGoingTask = false

        val ctx = this
        ViewAnimationUtils.hideFadeOutView(ctx, loading, View.GONE)

        // A false or non-Boolean register result starts nothing further, and the name input stays
        // for another try.
        if (hasTaskIdPrefix(taskId, "registert")
            && result is Boolean
        ) {
            if (result) {
                SaveUserInfoTask(
                    this, TaskIdHelper.newTaskId("saveUserName"), username
                )
                    .attachTo(this)
                    .execute()
            }
        } else if (hasTaskIdPrefix(taskId, "saveUserName")
            && result is Boolean
        ) {
            // A true save result launches DescriptionActivity; a false one clears the login.
            if (result) {
                launchDescription()
            } else {
                val appInstance = SelvarioClientApplication.from(ctx)
                // Clearing the login makes the next launchOrAskName ask for a name again.
                appInstance.setLogin(null, null)
            }
        }
    }

    override fun onCurrentBackgroundTaskFinishedError(taskId: String, error: Throwable?, message: String?) {
        super.onCurrentBackgroundTaskFinishedError(taskId, error, message)
        // After any task error the loading view hides and a generic toast appears, while the input
        // stays so the user can send again.
        onGoingTask = false

        val ctx = this
        ViewAnimationUtils.hideFadeOutView(ctx, loading, View.GONE)
        Toast.makeText(
            ctx, com.selvario.client.android.app.common.R.string.error_unknown, Toast.LENGTH_LONG
        )
            .show()
    }
}
