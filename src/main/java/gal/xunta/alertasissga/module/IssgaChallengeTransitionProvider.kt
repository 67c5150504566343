/*
 * Plugs a challenge-transition activity for this app into the common module. Its lifecycle hooks
 * do nothing and getId supplies a fixed identifier. It declines to launch a transition, while
 * class selection always names IssgaChallengeTransitionActivity.
 */
package gal.xunta.alertasissga.module

import android.content.Context

import com.selvario.client.android.app.common.activities.ChallengeTransitionActivity
import com.selvario.client.android.app.common.model.TaskContext
import com.selvario.client.android.app.common.module.ChallengeTransitionActivityProvider

import gal.xunta.alertasissga.activities.IssgaChallengeTransitionActivity

class IssgaChallengeTransitionProvider : ChallengeTransitionActivityProvider {
    override fun onCreate(context: Context?) {}

    override fun onDestroy() {}

    override fun getId(): String {
        return "IssgaChallengeTransitionProvider"
    }

    override fun invokeChallengeTransitionActivity(context: Context, taskContext: TaskContext): Boolean {

        // this provider never launches a transition
        return false
    }

    /**
     * The task context is ignored, so even null yields the same class.
     */
    override fun selectChallengeTransitionClass(taskContext: TaskContext?): Class<out ChallengeTransitionActivity> {
        return IssgaChallengeTransitionActivity::class.java
    }
}
