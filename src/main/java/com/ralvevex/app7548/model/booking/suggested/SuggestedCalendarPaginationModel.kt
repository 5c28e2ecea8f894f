package com.ralvevex.app7548.model.booking.suggested

import com.ralvevex.app7548.model.booking.RecommendedDate

/**
 * One further month of a FullSuggestedCalendar: its recommended dates and suggested calendar.
 */
data class SuggestedCalendarPaginationModel(
        val recommendedDates: List<RecommendedDate>,
        val suggestedCalendar: SuggestedCalendar
)
