/*
 * Shows a read-only HTML information task and lets the user confirm it. onCreate reads the task's
 * "information" parameter and stores it as the HTML content, or calls finishChallengeFormatError
 * when that parameter is missing or not a string. onCreateView puts the HTML into a child
 * HtmlInfoFragment and switches between a loading view and the web view as loading starts and
 * ends. A tap on the action button sends "information_ok" = true as a background task, and the
 * fragment finishes once that task reports true.
 */
package com.selvario.client.android.app.common.fragments.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.fragments.tasks.questfragments.HtmlInfoFragment
import com.selvario.client.android.app.common.fragments.tasks.questfragments.WebViewLoadStateListener
import com.selvario.client.android.app.common.helpers.TaskIdHelper
import com.selvario.client.android.app.common.helpers.TaskNamingHelper
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask
import com.selvario.client.android.app.common.utils.getTranslatedDescription
import com.selvario.client.android.app.common.utils.TaskUtils
import com.selvario.client.android.app.common.utils.ViewAnimationUtils

import es.bellalia.citius.hmb.model.BooleanType
import es.bellalia.citius.hmb.model.StringType

open class ExtendedInfoChallengeFragment : ChallengeFragment() {

    private var htmlContent: String? = null
    private var description: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The task is read here, so taskContext must already be set when the fragment is created.
        val task = taskContext!!.task

        /* title text */
        setChallengeName(TaskNamingHelper.getTaskName(requireContext(), task, taskContext!!.workflow))

        // process description
        description = getTranslatedDescription(task, requireContext())

        // process parameters
        htmlContent = TaskUtils.getParameterByName(task, "information")?.namedParameterValue.let {
            // The result is null when the parameter is absent or holds a non-string value, and
            // both cases lead to the format-error exit below.
            if (it is StringType) {
                it.stringValue
            } else null
        } ?: return finishChallengeFormatError()

        // make the HTML body background transparent
        htmlContent = htmlContent!!.replace("<body>", "<body style=\"background-color: transparent;\">")
    }

    /**
     * The web view and its loading view are captured by the listener, so their visibility follows
     * the child fragment's load events.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = autoInflate(inflater, R.layout.fragment_challenge_extended_info_main, container, false)
        // extract views

        val wv = view.findViewById<View>(R.id.activity_challenge_extinfo_webview)
        val wvLoading = view.findViewById<View>(R.id.activity_challenge_extinfo_webview_loading)
        // HTML content
        val htmlFragment = HtmlInfoFragment()
        htmlFragment
                .setHTMLContent(htmlContent!!)
                .attachListener(object : WebViewLoadStateListener {
                    override fun onWebViewLoadingStart() {
                        // INVISIBLE keeps the web view's space in the layout while the loading
                        // view is shown on top.
                        wv?.visibility = View.INVISIBLE
                        wvLoading?.visibility = View.VISIBLE
                    }

                    override fun onWebViewLoadingFinished() {
                        ViewAnimationUtils.showFadeInView(context, wv)
                        wvLoading?.visibility = View.INVISIBLE
                    }
                })
        // The HTML fragment replaces whatever is in the web-view container, so a newly created
        // view always gets a fresh child.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.activity_challenge_extinfo_webview, htmlFragment, "html_fragment")
                .commit()

        // set onclick to button
        view.findViewById<View?>(R.id.activity_challenge_action_button)?.setOnClickListener {
            onActionButtonClick()
        }

        // set text to button
        view.findViewById<TextView?>(R.id.activity_challenge_action_button_text)?.setText(R.string.task_info_action)
        return view
    }

    private fun onActionButtonClick() {
        // In live preview, only a message is shown and no result is sent.
        if (isLivePreviewChallenge()) {
            // display not available message
            Toast.makeText(context, R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show()
            return
        }

        // While a send is still in progress, further taps are ignored, so each confirmation starts
        // only one task.
        if (isBackgroundTaskRunning) {
            // wait
            return
        }
        // Send result and send task result if successful
        SendLocalCasePropertyResultTask(
                context,
                TaskIdHelper.newTaskId("sendinfocontinue"),
                taskContext, "information_ok",
                BooleanType().apply {
                    this.booleanValue = true
                })
                // Apply the style
                .also {
                    // The workflow's style is applied to the task before it is attached and
                    // executed.
                    SelvarioClientApplication.from(context).flexConfig
                            .styleSelector
                            .getStyle(taskContext!!.workflow)
                            .applyStyleToSendTaskResult(it, taskContext!!.task)
                }
                .attachTo(this)
                .execute()
    }

    /**
     * Only a Boolean true finishes the challenge, while false or any other result leaves it open.
     */
    override fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {
        when (result) {
            is Boolean -> {
                if (result) {
                    finishOk()
                }
            }
        }
    }

}
