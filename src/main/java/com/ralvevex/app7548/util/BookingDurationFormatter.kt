package com.ralvevex.app7548.util

import android.content.Context
import com.ralvevex.app7548.R

private const val MINUTES_IN_HOUR = 60

/**
 * Formats a duration in minutes as hours and minutes, e.g. 90 gives "1h 30min", 60 gives "1h" and
 * 30 gives "30min"; the units are the HOUR and MIN strings.
 */
fun Context.getBookingServiceDuration(durationMinutes: Int): String {
    val hours = durationMinutes / MINUTES_IN_HOUR
    val minutes = durationMinutes % MINUTES_IN_HOUR
    val parts = mutableListOf<String>()
    if (hours > 0) parts.add(hours.toString() + getString(R.string.HOUR))
    if (minutes > 0 || hours == 0) parts.add(minutes.toString() + getString(R.string.MIN))
    return parts.joinToString(" ")
}

/**
 * The same as [Context.getBookingServiceDuration], for callers that pass the context.
 */
@JvmName("getBookingServiceDurationOf")
fun getBookingServiceDuration(context: Context, durationMinutes: Int): String =
        context.getBookingServiceDuration(durationMinutes)
