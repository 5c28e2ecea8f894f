package com.ralvevex.app7548.model.booking.suggested

import com.ralvevex.app7548.model.booking.Appointment
import com.ralvevex.app7548.model.booking.RecommendedDate

/**
 * The appointment, its recommended dates and its suggested calendar, loaded together.
 */
data class FullSuggestedCalendar(
        val appointment: Appointment,
        val recommendedDates: List<RecommendedDate>,
        val suggestedCalendar: SuggestedCalendar
)
