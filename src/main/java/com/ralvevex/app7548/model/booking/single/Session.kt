package com.ralvevex.app7548.model.booking.single

import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.booking.Staff
import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A stretch of time in which the staff member is free for the service.
 */
data class Session(
        @SerializedName("staff") val staff: Staff,
        @SerializedName("service") val service: BookingService,
        @SerializedName("startTime") val startTime: LocalDateTime,
        @SerializedName("endTime") val endTime: LocalDateTime
)
