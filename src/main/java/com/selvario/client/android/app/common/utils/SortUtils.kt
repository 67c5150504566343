/*
 * Wraps a String or Int in a new StringType or IntegerType that holds the same value.
 */
package com.selvario.client.android.app.common.utils

import es.bellalia.citius.hmb.model.IntegerType
import es.bellalia.citius.hmb.model.StringType

fun String.toSort(): StringType = StringType().also { it.stringValue = this }

fun Int.toSort(): IntegerType = IntegerType().also { it.integerValue = this }
