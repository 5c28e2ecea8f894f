package com.ralvevex.app7548.model.booking.single

import com.ralvevex.app7548.model.booking.WorkingHours
import com.google.gson.annotations.SerializedName

/**
 * The free sessions of a single service, day by day. days is mutable so that later pages can be
 * appended.
 */
data class DefaultCalendar(
        @SerializedName("days") val days: MutableList<DefaultCalendarDay>,
        @SerializedName("workingHours") val workingHours: WorkingHours
)
