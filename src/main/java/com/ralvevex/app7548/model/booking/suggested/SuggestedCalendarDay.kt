/*
 * One day of a SuggestedCalendar: its date and the free service combinations Gson reads for it.
 */
package com.ralvevex.app7548.model.booking.suggested

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

data class SuggestedCalendarDay(
        @SerializedName("date") val date: LocalDateTime,
        @SerializedName("combinations") val combinations: List<Combination>
)
