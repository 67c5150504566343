package com.selvario.client.android.app.common.helpers

import android.content.Context

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.utils.StringUtils

import es.bellalia.citius.hmb.model.QuestionnaireReference

/**
 * The media of a questionnaire, read from its metadata "image", "video" and "audio". A value holds
 * one or more ids or URLs joined by "//". Image and audio ids are turned into the server's URLs
 * (through the application that context belongs to); video ids and all URLs are returned as they are.
 */
object SelvarioResourceHelper {

    fun resolveQuestionnaireImages(context: Context?, questionnaire: QuestionnaireReference): List<String>? {
        return resolve(questionnaire, "image") { clients(context).resolveSelvarioImageUrl(it) }
    }

    fun resolveQuestionnaireVideos(context: Context?, questionnaire: QuestionnaireReference): List<String>? {
        return resolve(questionnaire, "video") { it }
    }

    fun resolveQuestionnaireAudios(context: Context?, questionnaire: QuestionnaireReference): List<String>? {
        return resolve(questionnaire, "audio") { clients(context).resolveSelvarioAudioUrl(it) }
    }

    private fun clients(context: Context?) = SelvarioClientApplication.from(context!!).clients

    /**
     * Null when the questionnaire has no media of that kind.
     */
    private fun resolve(questionnaire: QuestionnaireReference, name: String, resolveId: (String) -> String): List<String>? {
        val urls = questionnaire.metadata
                ?.filter { it.wfontology_Name == name && !StringUtils.isEmpty(it.metadataValue) }
                ?.flatMap { StringUtils.splitUrlsSlashSlash(it.metadataValue) }
                ?.map { if (it.startsWith("http")) it else resolveId(it) }
        return if (urls.isNullOrEmpty()) null else urls
    }
}
