package com.ralvevex.app7548.model.booking.suggested

import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.booking.Staff
import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * The main service at startTime with its staff member, followed by the linked combinations that
 * book each additional service in turn.
 */
data class Combination(
        @SerializedName("staff") val staff: Staff,
        @SerializedName("service") val service: BookingService,
        @SerializedName("startTime") val startTime: LocalDateTime,
        @SerializedName("combinations") val combinations: List<Combination>
)
