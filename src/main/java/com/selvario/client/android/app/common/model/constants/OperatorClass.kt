package com.selvario.client.android.app.common.model.constants

/**
 * The class/category of an operator
 */
enum class OperatorClass {
    /**
     * Each entry in OPERATOR_LIST belongs to exactly one of these classes.
     */
    QUEST, IMAGE, MOBILE, SOCIAL, INFO, AUDIO
}
