/*
 * Pairs an image's name with its media size; both may be null and default to null.
 */
package com.ralvevex.app7548.model.shop.productdetails

import com.ralvevex.app7548.model.file.MediaSize
import com.google.gson.annotations.SerializedName

data class ImageInfo(
    @SerializedName("imageName") var imageName: String? = null,
    @SerializedName("mediaSize") var mediaSize: MediaSize? = null
)
