package com.ralvevex.app7548.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * One service of a booking. A null staffId leaves the choice of staff to the server.
 */
data class BookingConfirmModel(
        @SerializedName("serviceId") val serviceId: Int,
        @SerializedName("staffId") val staffId: Int?,
        @SerializedName("dateTime") val dateTime: LocalDateTime
)
