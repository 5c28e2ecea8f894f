package com.ralvevex.app7548.model.shop.purchase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One ordered line: a product with its quantity and picked dimension, or one of its components
 * with the picks per product, freeQuantity of them free.
 */
@Parcelize
data class PurchaseProduct(
    @SerializedName("productId") val productId: Int,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("dimensionId") val dimensionId: Int? = null,
    @SerializedName("freeQuantity") val freeQuantity: Int = 0,
    @SerializedName("components") val components: List<PurchaseProduct> = emptyList()
) : Parcelable
