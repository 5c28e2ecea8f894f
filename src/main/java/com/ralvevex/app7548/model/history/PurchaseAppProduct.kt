package com.ralvevex.app7548.model.history

import com.ralvevex.app7548.model.settings.Currency
import com.google.gson.annotations.SerializedName

/**
 * One line of a past purchase, with the components ordered with it. price is what was charged,
 * priceWithDiscount equals it when no discount applied.
 */
data class PurchaseAppProduct(
    @SerializedName("name") val name: String?,
    @SerializedName("imageName") val imageName: String?,
    @SerializedName("amount") val amount: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("priceWithDiscount") val priceWithDiscount: Double,
    @SerializedName("currency") val currency: Currency,
    @SerializedName("productComponents") val productComponents: List<PurchaseAppProduct>?
)
