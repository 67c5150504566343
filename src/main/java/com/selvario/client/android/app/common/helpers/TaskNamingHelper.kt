/*
 * Works out a display name for a task. getTaskName hands the whole job to a TaskNamingModule when
 * the application has one, and otherwise uses getTaskNameFromTask. That fallback tries these
 * sources in order: the task's translated name, the task's class name when it has no operator, any
 * ChallengeSupportModule that supports the operator, and then a fixed table that maps operator
 * constants to string resources. The first usable result wins, so the order of these checks
 * decides which name is shown.
 */
package com.selvario.client.android.app.common.helpers

import android.content.Context

import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.model.constants.*
import com.selvario.client.android.app.common.module.ChallengeSupportModule
import com.selvario.client.android.app.common.module.TaskNamingModule
import com.selvario.client.android.app.common.utils.getTranslatedName
import com.selvario.client.android.app.common.utils.StringUtils

import es.bellalia.citius.hmb.model.Task
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor

import kotlin.jvm.JvmStatic

/**
 * Helper to manage task naming
 */
object TaskNamingHelper {
    @JvmStatic
    fun getTaskName(context: Context, task: Task, wf: WorkflowDescriptor): String {
        val taskNamingModule = SelvarioClientApplication.from(context).getModule(TaskNamingModule::class.java)
        return if (taskNamingModule != null) {
            taskNamingModule.getTaskName(task, wf)
        } else {
            // The fallback's return type is nullable, so a null result is turned into an empty
            // string to meet the non-null return type.
            getTaskNameFromTask(context, task) ?: ""
        }
    }

    @JvmStatic
    fun getTaskNameFromTask(context: Context, task: Task): String? {
        val nameFromTask = task.getTranslatedName(context)
        // A translated name that StringUtils.isEmpty accepts is returned at once, before any
        // operator-based lookup.
        if (!StringUtils.isEmpty(nameFromTask)) {
            return nameFromTask
        }
        // With no operator there is nothing to map, so the task's runtime class name is returned
        // instead.
        if (task.operator == null) {
            return task.javaClass.getName()
        }
        val operator = task.operator
        val modules = SelvarioClientApplication.from(context).getModules(ChallengeSupportModule::class.java)
        // Modules are asked in the order getModules returns them; the first supporting module that
        // yields a non-empty name wins, and an empty name lets the search continue.
        for (mod in modules) {
            if (mod.supportsOperator(task, task.operator)) {
                val nameFromMod = mod.getTaskNameForOperator(context, task.operator)
                if (!StringUtils.isEmpty(nameFromMod)) return nameFromMod
            }
        }
        // This table is reached only after every module has declined, and several operators share
        // one title; for example, all five questionnaire variants give the same name.
        if (isOneOf(operator, OPER_QUEST_QUESTIONNAIRE, OPER_QUEST_SURVEY, OPER_QUEST_QUESTIMAGE, OPER_QUEST_QUESTVIDEO, OPER_QUEST_QUESTAUDIO)) {
            return context.getString(R.string.task_questionnaire_name)
        }
        if (eq(operator, OPER_IMAGE_SELAREAS)) {
            return context.getString(R.string.task_select_image_areas_name)
        }
        if (eq(operator, OPER_QUEST_SENDOPINION)) {
            return context.getString(R.string.task_send_opinion_name)
        }
        if (eq(operator, OPER_QUEST_ASSIGNPUNCT)) {
            return context.getString(R.string.task_send_score_name)
        }
        if (eq(operator, OPER_IMAGE_SENDIMAGE)) {
            return context.getString(R.string.task_send_image_name)
        }
        if (isOneOf(operator, OPER_MOBILE_TAKEPHOTO, OPER_MOBILE_TAKESELFIE)) {
            return context.getString(R.string.task_take_picture_name)
        }
        if (eq(operator, OPER_IMAGE_SELIMGS)) {
            return context.getString(R.string.task_select_image_title_N)
        }
        if (eq(operator, OPER_IMAGE_SELIMG)) {
            return context.getString(R.string.task_select_image_title_1)
        }
        if (eq(operator, OPER_IMAGE_SELORDER)) {
            return context.getString(R.string.task_select_image_title_Ord)
        }
        if (eq(operator, OPER_QUEST_ORDERTERMS)) {
            return context.getString(R.string.task_orderterms_title)
        }
        if (eq(operator, OPER_QUEST_TERMSDEFS)) {
            return context.getString(R.string.task_termsdefs_title)
        }
        if (eq(operator, OPER_IMAGE_IDTERMS)) {
            return context.getString(R.string.task_idtermsimg_title)
        }
        if (eq(operator, OPER_MOBILE_CHECKIN)) {
            return context.getString(R.string.task_checkin_title)
        }
        if (eq(operator, OPER_IMAGE_RELIMGTERMS)) {
            return context.getString(R.string.task_termsimg_title)
        }
        // Every informational operator (web, video, text, image viewing, audio listening or
        // extended info) shares the generic info title.
        if (isOneOf(operator, OPER_INFO_WEB, OPER_INFO_VIDEO, OPER_INFO_TEXT, OPER_IMAGE_VIEWIMAGES, OPER_AUDIO_LISTENAUDIO, OPER_INFO_EXTENDED)) {
            return context.getString(R.string.task_info_title)
        }
        if (eq(operator, OPER_AUDIO_SENDAUDIO)) {
            return context.getString(R.string.task_recordandsend_title)
        }
        if (eq(operator, OPER_QUEST_TYPEINFO)) {
            return context.getString(R.string.task_typeinfo_title)
        }
        // This operator is matched by its uri string rather than by a constant.
        if ("userchoice" == operator.uri) {
            return context.getString(R.string.task_userchoice_title)
        }
        // Any operator not matched above gets the unknown title.
        return context.getString(R.string.task_unknown_title)
    }
}
