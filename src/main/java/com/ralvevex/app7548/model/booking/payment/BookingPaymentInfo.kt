package com.ralvevex.app7548.model.booking.payment

import com.google.gson.annotations.SerializedName

/**
 * isFull tells a full payment from a deposit. provider is the chosen payment provider, or -1 when
 * none was picked.
 */
data class BookingPaymentInfo(
        @SerializedName("paymentType") val paymentType: PaymentType,
        @SerializedName("currencyId") val currencyId: Int,
        @SerializedName("isFull") val isFull: Boolean,
        @SerializedName("paymentProvider") val provider: Int
)
