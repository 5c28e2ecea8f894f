package com.ralvevex.app7548.model.booking

import com.ralvevex.app7548.model.shop.purchase.PurchaseResponse
import com.google.gson.annotations.SerializedName

/**
 * purchaseResponse is null when the booking needs no online payment.
 */
data class BookingConfirmResponse(
        @SerializedName("bookingConfirmInfo") val bookingConfirmInfo: BookingConfirmInfoResponse,
        @SerializedName("purchaseResponse") val purchaseResponse: PurchaseResponse?
)
