package com.ralvevex.app7548.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * Asks for the recommended dates from the given moment on.
 */
data class SuggestedDatesRequestModel(
        @SerializedName("additionalServiceIds") val additionalServiceIds: List<Int>,
        @SerializedName("from") val from: LocalDateTime,
        @SerializedName("isGroup") val isGroup: Boolean
)
