package com.ralvevex.app7548.model.shop

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A shop category. isAnySubCategory tells whether it opens further categories or its products.
 */
@Parcelize
data class ShopCategoryModel(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("imageName") val imageName: String? = null,
    @SerializedName("isAnySubCategory") val isAnySubCategory: Boolean = false
) : Parcelable
