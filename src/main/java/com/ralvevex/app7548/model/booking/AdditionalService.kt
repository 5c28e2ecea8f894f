package com.ralvevex.app7548.model.booking

import android.os.Parcelable
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An extra that can be booked together with a service. duration is in minutes; prices holds one
 * entry per currency and is empty for a free extra.
 */
@Parcelize
data class AdditionalService(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("duration") val duration: Int,
        @SerializedName("prices") val prices: List<Price>
) : Parcelable
