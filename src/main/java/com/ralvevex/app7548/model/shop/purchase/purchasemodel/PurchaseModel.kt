package com.ralvevex.app7548.model.shop.purchase.purchasemodel

import com.ralvevex.app7548.model.history.PurchaseAppProduct
import com.ralvevex.app7548.model.settings.Currency
import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A past purchase. price is the total paid; status 0 to 3 is new, in progress, delivered, returned.
 */
data class PurchaseModel(
    @SerializedName("id") val id: Int,
    @SerializedName("orderedDate") val orderedDate: LocalDateTime,
    @SerializedName("price") val price: Double,
    @SerializedName("currency") val currency: Currency,
    @SerializedName("discount") val discount: Double,
    @SerializedName("shipmentPrice") val shipmentPrice: Double,
    @SerializedName("products") val products: List<PurchaseAppProduct>,
    @SerializedName("status") val status: Int
)
