package com.ralvevex.app7548.model.shop.coupon

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A coupon shown as a feed post. type and target hold CouponType and CouponTarget values.
 */
@Parcelize
data class CouponFeed(
    @SerializedName("imageName") val imageName: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("target") val target: Int = 0,
    @SerializedName("couponCode") val couponCode: String? = null,
    @SerializedName("percentDiscountAmount") val percentDiscountAmount: String? = null
) : Parcelable
