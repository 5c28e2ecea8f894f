/*
 * Returns the price value for a currency: 0.0 for an empty list, and the first price when the id
 * is -1 or no price matches it.
 */
package com.ralvevex.app7548.model.tool

import com.ralvevex.app7548.model.shop.productdetails.price.Price

object ShopPriceExtractor {

    fun extract(prices: List<Price>, currencyId: Int): Double {
        if (prices.isEmpty()) {
            return 0.0
        }

        if (currencyId == -1) {
            return prices.first().value
        }

        return prices.find { price ->
            price.currencyId == currencyId
            }?.value ?: prices.first().value
    }

}
