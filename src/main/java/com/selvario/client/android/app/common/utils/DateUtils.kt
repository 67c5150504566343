/*
 * Extension functions where the receiver string is the SimpleDateFormat pattern, converting epoch
 * milliseconds to text and back.
 */
package com.selvario.client.android.app.common.utils

import java.text.SimpleDateFormat
import java.util.Date

fun String.formatDate(date : Long) : String {
    val formatter = SimpleDateFormat(this)
    return formatter.format(Date(date))
}

fun String.parseDate(date : String): Long? {
    val formatter = SimpleDateFormat(this)
    return formatter.parse(date)?.time
}
