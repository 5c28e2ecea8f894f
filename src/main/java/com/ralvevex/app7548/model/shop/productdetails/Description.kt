package com.ralvevex.app7548.model.shop.productdetails

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A titled block of a product's description.
 */
@Parcelize
data class Description(
    @SerializedName("id") var id: Long? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("text") var text: String? = null
) : Parcelable
