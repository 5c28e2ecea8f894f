package com.ralvevex.app7548.model.shop

import com.google.gson.annotations.SerializedName

/**
 * Request body naming a single product.
 */
data class ProductIdModel(@SerializedName("productId") val productId: Int)
