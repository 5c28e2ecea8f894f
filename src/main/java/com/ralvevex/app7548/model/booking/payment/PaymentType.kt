package com.ralvevex.app7548.model.booking.payment

import com.google.gson.annotations.SerializedName

/**
 * Sent with the values the shop uses for its payment type: 0 for a card, 1 for cash.
 */
enum class PaymentType {
    @SerializedName("1") CASH,
    @SerializedName("0") CREDIT_CARD
}
