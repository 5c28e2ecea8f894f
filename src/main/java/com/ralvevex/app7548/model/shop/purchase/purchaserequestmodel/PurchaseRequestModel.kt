/*
 * Holds one purchase request: the ordered products, the payment type and provider, an optional
 * delivery, comment and coupon code. The annotations give the JSON field names, and @Parcelize
 * makes it Parcelable.
 */
package com.ralvevex.app7548.model.shop.purchase.purchaserequestmodel

import android.os.Parcelable
import com.ralvevex.app7548.model.shop.purchase.PurchaseProduct
import com.ralvevex.app7548.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PurchaseRequestModel (
    @SerializedName("orderProducts")
    var products: ArrayList<PurchaseProduct> = arrayListOf(),
    @SerializedName("paymentType")
    var paymentType: Int = 0,
    @SerializedName("delivery")
    var delivery: PurchaseDelivery? = null,
    @SerializedName("comment")
    var comment: String? = null,
    @SerializedName("couponCode")
    var couponCode: String? = null,
    @SerializedName("paymentProvider")
    var paymentProvider: Int = 0
) : Parcelable
