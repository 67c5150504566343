/*
 * Gathers a task's quest text and its media URLs, sorted into image, audio, video and web-view
 * lists. fillFrom reads the questionnaire parameter first, then fills or trims the text from the
 * task's own translated name and description, then adds media from the operator-specific
 * information parameter, and finally calls the postProcess hook. addUrl also calls postProcess
 * after each addition, so a subclass overriding it sees the state after every change. The lists
 * only grow, so calling fillFrom twice on one instance appends the same URLs again. Getters hand
 * out copies and return null rather than an empty list.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments

import android.content.Context

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.helpers.SelvarioResourceHelper
import com.selvario.client.android.app.common.model.UrlInfo
import com.selvario.client.android.app.common.model.constants.OPER_QUEST_QUESTAUDIO
import com.selvario.client.android.app.common.model.constants.OPER_QUEST_QUESTIMAGE
import com.selvario.client.android.app.common.model.constants.OPER_QUEST_QUESTVIDEO
import com.selvario.client.android.app.common.model.constants.eq
import com.selvario.client.android.app.common.utils.getParameterValueByName
import com.selvario.client.android.app.common.utils.getTranslatedDescription
import com.selvario.client.android.app.common.utils.getTranslatedName
import com.selvario.client.android.app.common.utils.StringUtils
import com.selvario.client.android.app.common.utils.TaskUtils

import es.bellalia.citius.hmb.model.QuestionnaireReference
import es.bellalia.citius.hmb.model.StringType
import es.bellalia.citius.hmb.model.Task

open class QuestInfo(val context: Context) : QuestInfoInterface {
    private var questText: QuestTextInfo? = null
    private val imageUrl: MutableList<String> = mutableListOf()
    private val audioUrl: MutableList<String> = mutableListOf()
    private val videoUrl: MutableList<String> = mutableListOf()
    private val webViewUrl: MutableList<String> = mutableListOf()
    override fun fillFrom(task: Task) {
        val taskDataInQuest =
            getParameterValueByName(task, "questionnaire") as? QuestionnaireReference
        if (taskDataInQuest != null) {
            // Text is created only when the questionnaire has a non-empty name or description; an
            // empty value is stored as null so later checks treat it as absent.
            if (!StringUtils.isEmpty(taskDataInQuest.dataName) || !StringUtils.isEmpty(
                    taskDataInQuest.dataDescription
                )
            ) {
                questText = QuestTextInfo(
                    null,
                    if (!StringUtils.isEmpty(taskDataInQuest.dataName)) taskDataInQuest.dataName else null,
                    if (!StringUtils.isEmpty(taskDataInQuest.dataDescription)) taskDataInQuest.dataDescription else null
                )
            }

            // Resolved media are appended when the helper returns a list; a null result leaves the
            // list unchanged.
            SelvarioResourceHelper.resolveQuestionnaireImages(context, taskDataInQuest)
                ?.let { images -> imageUrl.addAll(images) }
            SelvarioResourceHelper.resolveQuestionnaireVideos(context, taskDataInQuest)
                ?.let { videos -> videoUrl.addAll(videos) }
            SelvarioResourceHelper.resolveQuestionnaireAudios(context, taskDataInQuest)
                ?.let { audios -> audioUrl.addAll(audios) }
        }

        // This order matters: fillFromTaskInfo compares the task's name and description against
        // the questionnaire text set above, and fillFromTaskCompat goes through addUrl, so
        // postProcess runs once per added URL and again below.
        fillFromTaskInfo(task)
        fillFromTaskCompat(task)

        postProcess()
    }

    protected open fun fillFromTaskInfo(task: Task) {
        // The task description is used only where text is missing: it creates a text holder when
        // the questionnaire gave none, or fills an empty task description in an existing one.
        if (!StringUtils.isEmpty(getTranslatedDescription(task, context))) {
            if (questText == null) {
                questText = QuestTextInfo(getTranslatedDescription(task, context), null, null)
            } else if (StringUtils.isEmpty(questText!!.taskDescription)) {
                questText!!.taskDescription = getTranslatedDescription(task, context)
            }
        }

        // avoid repeating the task name/description as quest title/description
        if (task.getTranslatedName(context)?.toLowerCase() == questText?.questName?.toLowerCase()) {
            questText?.questName = null
        }
        if (getTranslatedDescription(task, context)?.toLowerCase() == questText?.questDescription?.toLowerCase()) {
            questText?.questDescription = null
        }
    }

    // video and audio quests carry their media in the "information" task parameter
    protected open fun fillFromTaskCompat(task: Task) {
        if (eq(task.operator, OPER_QUEST_QUESTVIDEO)) {
            val videoValue =
                TaskUtils.getParameterByName(
                    task,
                    "information"
                )
            // Only a string-typed value is used; any other value type adds no URL.
            if (videoValue != null && videoValue.namedParameterValue != null && videoValue.namedParameterValue is StringType) {
                val videoValueId =
                    (videoValue.namedParameterValue as StringType).stringValue
                // The URL is passed without a content type, so unless UrlInfo supplies one by
                // default, addUrl files it under the web-view URLs.
                this.addUrl(UrlInfo(videoValueId))
            }
        } else if (eq(task.operator, OPER_QUEST_QUESTAUDIO)) {
            val audioValue = TaskUtils.getParameterByName(
                task,
                "information"
            )
            if (audioValue != null && audioValue.namedParameterValue != null && audioValue.namedParameterValue is StringType) {
                val audioValueId =
                    (audioValue.namedParameterValue as StringType).stringValue
                if (audioValueId.startsWith("http")) {
                    this.addUrl(UrlInfo(audioValueId, "audio/*"))
                } else {
                    this.addUrl(
                        UrlInfo(
                            SelvarioClientApplication.from(context).clients.resolveSelvarioAudioUrl(
                                audioValueId
                            ), "audio/*"
                        )
                    )
                }
            }
        } else if (eq(task.operator, OPER_QUEST_QUESTIMAGE)) {
        }
    }

    /**
     * The content type is lowercased and matched by prefix, so "Video/MP4" lands in the video
     * list, while a null or unmatched type such as "text/html" goes to the web-view list.
     * Duplicates are kept.
     */
    open override fun addUrl(url: UrlInfo) {
        val contentType = url.contentType?.toLowerCase() ?: ""
        when {
            contentType.startsWith("audio") -> {
                audioUrl.add(url.url)
            }
            contentType.startsWith("video") -> {
                videoUrl.add(url.url)
            }
            contentType.startsWith("image") -> {
                imageUrl.add(url.url)
            }
            else -> {
                webViewUrl.add(url.url)
            }
        }

        postProcess()
    }

    override fun getText(): QuestTextInfo? = questText
    /**
     * Each getter returns a copy, so callers cannot change the stored lists, and returns null when
     * nothing was collected.
     */
    override fun getImageUrls(): List<String>? = if (imageUrl.isNotEmpty()) imageUrl.toList() else null
    override fun getAudioUrls(): List<String>? = if (audioUrl.isNotEmpty()) audioUrl.toList() else null
    override fun getVideoUrls(): List<String>? = if (videoUrl.isNotEmpty()) videoUrl.toList() else null
    override fun getWebViewUrls(): List<String>? = if (webViewUrl.isNotEmpty()) webViewUrl.toList() else null

    /**
     * Hook for subclasses, empty here; it runs after every addUrl and at the end of fillFrom, so
     * for a video task it runs twice during one fillFrom.
     */
    protected open fun postProcess() {

    }
}
