package com.ralvevex.app7548.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import com.ralvevex.app7548.model.account.AccountAddress
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * How a purchase reaches the buyer: deliveryType 0 delivers to address through the shipment
 * provider, 1 is picked up from the store.
 */
@Parcelize
data class PurchaseDelivery(
    @SerializedName("deliveryType") var deliveryType: Int = 0,
    @SerializedName("address") var address: AccountAddress? = null,
    @SerializedName("shipmentProviderId") var shipmentProviderId: Int? = null
) : Parcelable
