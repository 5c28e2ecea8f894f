package com.ralvevex.app7548.model.shop.coupon

import com.google.gson.annotations.SerializedName

/**
 * A fixed coupon discount in one currency.
 */
data class Discount(
    @SerializedName("currencyId") val currencyId: Int,
    @SerializedName("value") val value: Double
)
