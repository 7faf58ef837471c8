/*
 * Formats Unix-second times in the device's default locale and time zone, and computes the
 * milliseconds left until such a time.
 */
package com.zalratec.hailiangxs.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Server times are Unix seconds. */
object DateUtils {

    fun formatDate(time: Long): String = format(time, "yyyy-MM-dd")

    /** Milliseconds left until the time, 0 once it has passed. */
    fun downTime(time: Long): Long = (time * 1000 - System.currentTimeMillis()).coerceAtLeast(0L)

    /** Start of a validity period. */
    fun formatStart(time: Long): String = format(time, "yyyy.MM.dd")

    /** End of a validity period. */
    fun formatEnd(time: Long): String = format(time, "yyyy.MM.dd")

    /**
     * Multiplied by 1000 because Date takes milliseconds.
     */
    private fun format(time: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time * 1000))
}
