package com.ralvevex.app7548.model.event

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * One day of the events calendar; isEventsExists tells whether any event falls on it.
 */
data class EventCalendarItem(
        @SerializedName("day") val day: LocalDateTime,
        @SerializedName("isEventsExists") val isEventsExists: Boolean
)
