/*
 * Parcelable link preview that Gson fills from JSON; it can also be copied from an OgTagModel.
 */
package com.ralvevex.app7548.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Link preview of a post.
 */
@Parcelize
data class OpenGraph(@SerializedName("title") val title: String?,
                     @SerializedName("description") val description: String?,
                     @SerializedName("image") val image: String?,
                     @SerializedName("url") val url: String?) : Parcelable {

    /**
     * Copies title, description, image and url across in the same order as the main constructor.
     */
    constructor(ogTags: OgTagModel) : this(ogTags.title, ogTags.description, ogTags.image, ogTags.url)
}
