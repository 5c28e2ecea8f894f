package com.ralvevex.app7548.model.booking.suggested

import com.ralvevex.app7548.model.booking.WorkingHours
import com.google.gson.annotations.SerializedName

/**
 * The free combinations of a service with additional services, day by day. days is mutable so
 * that later pages can be appended.
 */
data class SuggestedCalendar(
        @SerializedName("days") val days: MutableList<SuggestedCalendarDay>,
        @SerializedName("workingHours") val workingHours: WorkingHours
)
