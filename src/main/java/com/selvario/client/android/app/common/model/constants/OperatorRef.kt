package com.selvario.client.android.app.common.model.constants

/**
 * Information about an operator
 * @param id the application id code of the operator
 * @param subURI the part of the URI that identifies the operator
 * @param operClass category of the operator
 */
data class OperatorRef(val id: Int, val subURI: String, val operClass: OperatorClass) {
    /**
     * Checks if the given URI corresponds to this operator reference
     * @param operatorURI the URI to check
     */
    fun match(operatorURI: String): Boolean = operatorURI.contains(subURI)
}
