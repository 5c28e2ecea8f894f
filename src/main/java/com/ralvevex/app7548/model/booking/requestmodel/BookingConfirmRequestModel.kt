package com.ralvevex.app7548.model.booking.requestmodel

import com.ralvevex.app7548.model.booking.AppointmentType
import com.ralvevex.app7548.model.booking.payment.BookingPaymentInfo
import com.google.gson.annotations.SerializedName

/**
 * Body of the booking request. A null coupon is left out of the JSON.
 */
data class BookingConfirmRequestModel(
        @SerializedName("appointmentType") val appointmentType: AppointmentType,
        @SerializedName("comment") val comment: String,
        @SerializedName("couponCode") val coupon: String?,
        @SerializedName("paymentInfo") val paymentInfo: BookingPaymentInfo,
        @SerializedName("items") val items: List<BookingConfirmModel>
)
