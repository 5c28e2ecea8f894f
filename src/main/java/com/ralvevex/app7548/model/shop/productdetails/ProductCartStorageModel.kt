package com.ralvevex.app7548.model.shop.productdetails

import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel

/**
 * The cart as it is kept between runs.
 */
class ProductCartStorageModel {
    var productModels: ArrayList<ProductModel> = ArrayList()
}
