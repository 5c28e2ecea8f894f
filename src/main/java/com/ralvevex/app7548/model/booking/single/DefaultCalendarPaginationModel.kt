package com.ralvevex.app7548.model.booking.single

import com.ralvevex.app7548.model.booking.RecommendedDate

/**
 * One further month of a FullCalendar: its recommended dates and calendar.
 */
data class DefaultCalendarPaginationModel(
        val recommendedDates: List<RecommendedDate>,
        val defaultCalendar: DefaultCalendar
)
