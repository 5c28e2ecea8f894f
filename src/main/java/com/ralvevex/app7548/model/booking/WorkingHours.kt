package com.ralvevex.app7548.model.booking

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalTime

/**
 * The daily opening hours of a calendar; the calendar grid offers slots between them.
 */
data class WorkingHours(
        @SerializedName("startTime") val startTime: LocalTime,
        @SerializedName("endTime") val endTime: LocalTime
)
