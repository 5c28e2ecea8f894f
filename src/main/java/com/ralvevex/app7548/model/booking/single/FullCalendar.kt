package com.ralvevex.app7548.model.booking.single

import com.ralvevex.app7548.model.booking.Appointment
import com.ralvevex.app7548.model.booking.RecommendedDate

/**
 * The appointment, its recommended dates and its calendar, loaded together.
 */
data class FullCalendar(
        val appointment: Appointment,
        val recommendedDates: List<RecommendedDate>,
        val calendar: DefaultCalendar
)
