/*
 * Turns epoch-millisecond instants, Joda local date-times and local times into display strings
 * using the private patterns below. It also builds a timestamped voice-file path and a date-only
 * Date. Millisecond inputs become a Joda DateTime whose zone comes from toDateTime() before
 * formatting. Local-value overloads format their own fields with no zone conversion. Month and
 * weekday names follow the default locale.
 */
package com.ralvevex.app7548.util

import android.text.format.DateUtils

import com.ralvevex.app7548.Configuration

import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormatterBuilder

private val SPACE_DATE_FORMAT: String = "dd MMM YYYY"
private val DOT_DATE_FORMAT: String = "dd.MM.yyyy"
private val DEFAULT_DATE_FORMAT: String = "dd/MM/yyyy"
private val DEFAULT_TIME_FORMAT: String = "HH:mm"
private val DOT_TIME_FORMAT: String = "HH.mm"
private val DEFAULT_DAY_MONTH_FORMAT: String = "dd/MM"
private val DOT_DAY_MONTH_FORMAT: String = "dd.MM"
private val SPACE_DAY_MONTH_FORMAT: String = "dd MMM"
private val AM_PM_TIME_FORMAT: String = "hh:mm a"
private val MONTH_DAY_FORMAT: String = "MMM dd"
private val WEEK_DATE_FORMAT: String = "EEEE dd.MM"
private val TIME_WEEK_FORMAT: String = "HH:mm, EEE"
private val FULL_DATE_TIME_FORMAT: String = "dd/MMM/yyyy HH:mm:ss"
private val FULL_SPACE_DATE_TIME_FORMAT: String = "dd MMM yyyy, HH:mm"
/**
 * Every %1$ field reads the same Calendar: two-digit day, abbreviated month name, four-digit year,
 * then 24-hour hour, minute and second. Names therefore differ only down to the second.
 */
private val AUDIO_FILE_NAME: String = "VOICE_%1\$td%1\$tb%1\$tY_%1\$tH%1\$tM%1\$tS.mp4"

/**
 * Unit sizes in milliseconds; HOUR_MS works out to 3,600,000, well within Int range.
 */
private val SECOND_MS: Int = 1000
private val MINUTE_MS: Int = 60 * SECOND_MS
private val HOUR_MS: Int = 60 * MINUTE_MS

fun getAudioTimeFileName(): String {
    // The calendar uses Configuration.DEFAULT_TIME_ZONE, so the name's clock follows that zone;
    // the default locale sets the month abbreviation.
    val calendar: Calendar = Calendar.getInstance(Configuration.DEFAULT_TIME_ZONE)
    val fileName: String =
            String.format(Locale.getDefault(), AUDIO_FILE_NAME, calendar)
    // The directory is joined by plain concatenation, so it must already end with a path
    // separator.
    return Configuration.PROJECT_VOICE_DIR + fileName
}

fun getDate(time: Long): Date {
    // Drops the time of day by round-tripping through a dd/MM/yyyy string. The instant is rendered
    // in the default zone and parsed back as a LocalDate. toDate() then gives that day's midnight.
    val localDate: String = LocalDateTime.now().toDateTime().withMillis(time).toString(DEFAULT_DATE_FORMAT)
    val formatter = DateTimeFormatterBuilder().appendPattern(DEFAULT_DATE_FORMAT).toFormatter()
    return LocalDate.parse(localDate, formatter).toDate()
}

fun msToHours(timeMs: Long): Long {
    // Integer division truncates: 5,400,000 ms (1.5 h) gives 1, and anything under 3,600,000 gives
    // 0.
    return timeMs / HOUR_MS
}

fun getRelativeTime(timeMillis: Long): String {
    // Measured against the current clock with day resolution, so times within today are not
    // reported in hours or minutes.
    return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
            DateUtils.DAY_IN_MILLIS).toString()
}

fun getFullDateTime(timeMillis: Long): String {
    // withMillis replaces the instant taken from now(), and the output uses the zone that
    // toDateTime() attached.
    return LocalDateTime.now(DateTimeZone.UTC).toDateTime().withMillis(timeMillis)
            .toString(FULL_DATE_TIME_FORMAT, Locale.getDefault())
}

fun getFullSpaceDateTime(timeMillis: Long): String {
    return LocalDateTime.now().toDateTime().withMillis(timeMillis).toString(FULL_SPACE_DATE_TIME_FORMAT, Locale.getDefault())
}

fun getDefaultTime(timeMillis: Long): String {
    return LocalDateTime.now().toDateTime().withMillis(timeMillis).toString(DEFAULT_TIME_FORMAT, Locale.getDefault())
}

fun getDefaultDateWithDefaultLocale(date: LocalDateTime): String {
    return date.toString(DEFAULT_DATE_FORMAT, Locale.getDefault())
}

fun getDefaultDate(date: LocalDateTime): String {
    return date.toString(DEFAULT_DATE_FORMAT)
}

fun getSpaceDate(localDateTime: LocalDateTime): String {
    return localDateTime.toString(SPACE_DATE_FORMAT)
}

fun getDotDate(date: LocalDateTime): String {
    return date.toString(DOT_DATE_FORMAT)
}

/**
 * Overload for a LocalTime; it formats the hour and minute fields directly, with no zone involved.
 */
fun getDefaultTime(localTime: LocalTime): String {
    return localTime.toString(DEFAULT_TIME_FORMAT)
}

fun getDotTime(localTime: LocalDateTime): String {
    return localTime.toString(DOT_TIME_FORMAT)
}
fun getAmPmTime(localTime: LocalDateTime): String {
    return localTime.toString(AM_PM_TIME_FORMAT)
}

fun getDefaultDayMonth(localDateTime: LocalDateTime): String {
    return localDateTime.toString(DEFAULT_DAY_MONTH_FORMAT)
}

fun getMonthDay(localDateTime: LocalDateTime): String {
    return localDateTime.toString(MONTH_DAY_FORMAT)
}

fun getSpaceDayMonth(date: LocalDateTime): String {
    return date.toString(SPACE_DAY_MONTH_FORMAT)
}

fun getTimeWeek(date: LocalDateTime): String {
    return date.toString(TIME_WEEK_FORMAT)
}

fun getWeekDate(date: LocalDateTime): String {
    return date.toString(WEEK_DATE_FORMAT)
}

fun getBookingComfirmServiceDate(localDateTime: LocalDateTime): String {
    // Gives the weekday name as Joda text, a space, then the day and month in dd.MM form.
    return "${localDateTime.dayOfWeek().asText} ${localDateTime.toString(DOT_DAY_MONTH_FORMAT)}"
}

fun getBookingConfirmServiceTime(startDate: LocalDateTime, endDate: LocalDateTime): String {
    // The start is shown in 24-hour form and the end in 12-hour form with a marker, so 14:00 to
    // 15:30 gives "14:00 - 03:30 PM".
    return "${startDate.toString(DEFAULT_TIME_FORMAT)} - ${endDate.toString(AM_PM_TIME_FORMAT)}"
}
