/*
 * Provides helpers that look up named metadata and parameters on tasks and workflow descriptors,
 * and that read or write their per-language translations. Each translated getter goes through
 * selectTranslation, which tries the device languages in order and then the application's fallback
 * locale. Workflow translations are wrapped as model translations for that search and unwrapped
 * afterwards. The setters update the entry whose code equals the lowercased language, or append a
 * new entry, with "en" as the default language.
 */
package com.selvario.client.android.app.common.utils

import android.content.Context
import android.os.LocaleList

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.module.FallbackTranslationModule

import es.bellalia.citius.hmb.model.ParameterValue
import es.bellalia.citius.hmb.model.Sort
import es.bellalia.citius.hmb.model.Task
import es.bellalia.citius.hmb.model.TaskTranslation
import es.bellalia.citius.hmb.model.Translation
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptorTranslation

import java.util.Locale

fun WorkflowDescriptor.getMetadataByName(name: String): String? {
    // Entries with an empty value are skipped, so a later non-empty entry with the same name is
    // returned instead; null when none qualifies.
    return metadata?.find { it.wfontology_Name == name && !StringUtils.isEmpty(it.metadataValue) }?.metadataValue
}

fun Task.getParameterByName(name: String): ParameterValue? {
    return parameterValue?.find { it.namedParameter?.wfontology_Name == name }
}

fun getParameterValueByName(task: Task, name: String): Sort? {
    return task.parameterValue?.find { it.namedParameter?.wfontology_Name == name }?.namedParameterValue
}

fun Task.getMetadataValue(name: String): String? {
    return metadata?.find { it.wfontology_Name == name }?.metadataValue
}

/**
 * Entries are copied by index, which keeps the locale preference order.
 */
fun LocaleList.toList(): List<Locale> {
    return mutableListOf<Locale>().apply {
        for (i in 0 until this@toList.size()) {
            this.add(this@toList[i])
        }
    }
}

fun getDeviceLocale(context: Context): List<String> {
    // Before Android 7 the result always holds one language. Otherwise it holds one per configured
    // locale, possibly repeated; en-US and en-GB both give "en".
    return if (VersionUtils.isAndroid7())
        context.resources.configuration.locales.toList()
            .map { locale -> locale.language }
    else
        context.resources.configuration.locale.language.let {
            listOf(it)
        }
}

/**
 * Only the stored code is lowercased; the locale argument is compared as given, and the first
 * match wins.
 */
private fun <T : Translation> selectSpecificTranslation(translations: List<T>, locale: String): T? =
        translations.find { it.languageCode?.toLowerCase() == locale }

fun <T : Translation> selectTranslation(context: Context, translations: List<T>): T?
{
    // Device languages ["fr","en"] against translations "EN" and "fr" yield the "fr" entry,
    // because device order decides.
    val translation = getDeviceLocale(context).map { selectSpecificTranslation(translations, it) }.firstOrNull { it != null }
    // No device language matched: try the application's fallback locale
    if (translation == null)
        // If the module or its fallback locale is absent, this is skipped and null is returned.
        SelvarioClientApplication.from(context).getModule(FallbackTranslationModule::class.java)?.fallbackLocale?.let {
            return selectSpecificTranslation(translations, it.language)
        }
    return translation
}

/**
 * The chosen model translation is mapped back to the workflow translation through auxTranslation.
 */
fun selectWorkflowTranslation(context: Context, translations: List<WorkflowDescriptorTranslation>): WorkflowDescriptorTranslation? =
        selectTranslation(context, translations.map { it.asModelTranslation(WorkflowDescriptorTranslation::class.java) })
                ?.auxTranslation

fun Task.getTranslatedName(context: Context) = selectTranslation(context, this.translation)?.name

fun getTranslatedDescription(task: Task, context: Context) = selectTranslation(context, task.translation)?.description

fun Task.getTranslatedImageUrl(context: Context) = selectTranslation(context, this.translation)?.imageUrl

fun WorkflowDescriptor.getTranslatedName(context: Context) = selectWorkflowTranslation(context, this.translation)?.name

fun WorkflowDescriptor.getTranslatedDescription(context: Context) = selectWorkflowTranslation(context, this.translation)?.description

fun WorkflowDescriptor.getTranslatedLongDescription(context: Context) = selectWorkflowTranslation(context, this.translation)?.longDescription

fun WorkflowDescriptor.getTranslatedImageUrl(context: Context) = selectWorkflowTranslation(context, this.translation)?.imageUrl

fun Task.setTranslatedName(lang: String, value: String) {
    // The stored code is compared without lowercasing, so an existing "EN" entry is not matched
    // and a new "en" entry is appended.
    translation.firstOrNull { it.languageCode == lang.toLowerCase() }?.apply {
        this.name = value
    } ?: run {
        TaskTranslation().apply {
            this.name = value
            this.languageCode = lang.toLowerCase()
            // A new list with the entry appended replaces translation.
            translation = translation + this
        }
    }
}

fun Task.setTranslatedName(value: String) = setTranslatedName("en", value)

fun Task.setTranslatedDescription(lang: String, value: String) {
    // Same lookup or append as setTranslatedName; a new entry gets only the description and the
    // code.
    translation.firstOrNull { it.languageCode == lang.toLowerCase() }?.apply {
        this.description = value
    } ?: run {
        TaskTranslation().apply {
            this.description = value
            this.languageCode = lang.toLowerCase()
            translation = translation + this
        }
    }
}

fun Task.setTranslatedDescription(value: String) = setTranslatedDescription("en", value)
