/*
 * Maps one wish-list entry from the server. Its picture is the image name of the first file with a
 * picture type, found by the same pictureName lookup that AdditionalProduct.productPicture() uses.
 */
package com.ralvevex.app7548.model.history

import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.model.shop.productdetails.pictureName
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName

/**
 * A product on the user's wish list; wishId orders the list pages.
 */
data class WishModel(
    @SerializedName("wishId") val wishId: Int,
    @SerializedName("productId") val productId: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("prices") val prices: List<Price>,
    @SerializedName("files") val files: List<GeekFile>?
) {
    /**
     * Null when files is null or none of them has a picture type.
     */
    fun productPicture(): String? = files.pictureName()
}
