/*
 * Immutable event carrying a product and one of its components, assembled only through the nested
 * builder because the constructor is private. The builder's setters return the builder so calls
 * can be chained before build(), and any field left unset reaches the event as null.
 */
package com.ralvevex.app7548.model.eventbus.shop;

import com.ralvevex.app7548.model.shop.productdetails.component.Component;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;

public class CartComponentRemovedEvent {

    private final ProductModel mProduct;
    private final Component mComponent;

    private CartComponentRemovedEvent(ProductModel product, Component component) {
        mProduct = product;
        mComponent = component;
    }

    public ProductModel product() {
        return mProduct;
    }

    public Component component() {
        return mComponent;
    }

    public static class Builder {

        private ProductModel mProduct;
        private Component mComponent;

        public Builder setProduct(ProductModel product) {
            mProduct = product;
            return this;
        }

        /**
         * Despite its name, this setter fills the component slot that component() later returns.
         */
        public Builder setSubProduct(Component component) {
            mComponent = component;
            return this;
        }

        public CartComponentRemovedEvent build() {
            return new CartComponentRemovedEvent(mProduct, mComponent);
        }
    }
}
