package com.ralvevex.app7548.model.shop;

/**
 * A price holder that may carry a percentage discount.
 */
public interface Discountable {

    /**
     * The discount in percent, e.g. 25 for a quarter off.
     */
    float discount();

    boolean isDiscount();

    /**
     * The price in the given currency with the discount applied when there is one.
     */
    double discountedPrice(int currencyId);

}
