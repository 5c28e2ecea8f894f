package com.ralvevex.app7548.model.booking

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * image is a file name as received; null or empty when the staff member has none.
 */
@Parcelize
data class Staff(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String?,
        @SerializedName("image") val image: String?
) : Parcelable
