package com.ralvevex.app7548.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * Asks for the free sessions between from and to.
 */
data class CalendarRequestModel(
        @SerializedName("from") val from: LocalDateTime,
        @SerializedName("to") val to: LocalDateTime,
        @SerializedName("additionalServiceIds") val additionalServiceIds: List<Int>,
        @SerializedName("isGroup") val isGroup: Boolean
)
