/*
 * Contract for building quest content from a task: fill it from a task or add URLs, then read the
 * text and the per-kind URL lists, which may be null.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments

import com.selvario.client.android.app.common.model.UrlInfo

import es.bellalia.citius.hmb.model.Task

interface QuestInfoInterface {
    fun fillFrom(task: Task)
    fun addUrl(url: UrlInfo)
    fun getText(): QuestTextInfo?
    fun getImageUrls(): List<String>?
    fun getAudioUrls(): List<String>?
    fun getVideoUrls(): List<String>?
    fun getWebViewUrls(): List<String>?

}
