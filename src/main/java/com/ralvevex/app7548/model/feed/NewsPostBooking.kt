package com.ralvevex.app7548.model.feed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * The bookable service that a booking post shows.
 */
@Parcelize
data class NewsPostBooking(@SerializedName("appointmentId") val appointmentId: Int?,
                           @SerializedName("description") val description: String?,
                           @SerializedName("imageName") val imageName: String?,
                           @SerializedName("duration") val duration: Int?,
                           @SerializedName("prices") val prices: List<Price>?) : Parcelable
