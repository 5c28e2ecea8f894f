/*
 * One day of a DefaultCalendar: its date and the free sessions Gson reads for it.
 */
package com.ralvevex.app7548.model.booking.single

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

data class DefaultCalendarDay(
        @SerializedName("date") val date: LocalDateTime,
        @SerializedName("sessions") val sessions: List<Session>
)
