/*
 * Holds three optional quest texts that can be checked for content and reset in place.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments

/**
 * Holder of quest texts.
 */
data class QuestTextInfo(var taskDescription: String?, var questName: String?, var questDescription: String?) {
    fun isNotEmpty(): Boolean {
        // Empty strings count as content; only null counts as missing.
        return this.taskDescription != null || this.questName != null || this.questDescription != null;
    }

    fun isEmpty(): Boolean {
        return !isNotEmpty()
    }

    fun clear() {
        this.taskDescription = null
        this.questName = null
        this.questDescription = null
    }
}
