/*
 * An additional product's picture is the image name of its first picture-type file via
 * pictureName, or null when there is none.
 */
package com.ralvevex.app7548.model.shop.productdetails.additionalproduct

import com.ralvevex.app7548.model.shop.productdetails.pictureName

fun AdditionalProduct.productPicture(): String? = files.pictureName()
