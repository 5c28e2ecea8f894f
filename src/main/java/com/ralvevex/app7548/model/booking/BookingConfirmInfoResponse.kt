package com.ralvevex.app7548.model.booking

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * What the device calendar entry of a new booking is made from. reference is the booking's
 * reference number.
 */
data class BookingConfirmInfoResponse(
        @SerializedName("title") val title: String?,
        @SerializedName("reference") val reference: String?,
        @SerializedName("startTime") val startTime: LocalDateTime,
        @SerializedName("endTime") val endTime: LocalDateTime
)
