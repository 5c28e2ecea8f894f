package com.ralvevex.app7548.model.booking

import android.os.Parcelable
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service. duration is in minutes. prices and deposits hold one entry per currency and
 * are empty when the service is free or needs no deposit. oldPrices, when present, are the prices
 * before a discount and are shown struck through.
 */
@Parcelize
data class BookingService(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("duration") val duration: Int,
        @SerializedName("prices") val prices: List<Price>,
        @SerializedName("oldPrices") val oldPrices: List<Price>?,
        @SerializedName("deposits") val deposits: List<Price>,
        @SerializedName("additionalServices") val additionalServices: List<AdditionalService>,
        @SerializedName("isGroupAppointment") val isGroupAppointment: Boolean
) : Parcelable
