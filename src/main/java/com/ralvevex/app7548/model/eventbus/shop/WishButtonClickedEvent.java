/*
 * Immutable event holding the product passed to its constructor, returned as is by product().
 */
package com.ralvevex.app7548.model.eventbus.shop;

import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;

public class WishButtonClickedEvent {

    private final ProductModel mProduct;

    public WishButtonClickedEvent(ProductModel product) {
        mProduct = product;

    }
    public ProductModel product() {
        return mProduct;
    }
}
