package com.ralvevex.app7548.model.shop.productdetails.dimension

import com.ralvevex.app7548.model.shop.productdetails.price.arrayCopy

/**
 * Out of stock once the cart holds as many as the stock, e.g. stock 3 with 3 in the cart.
 */
fun Dimension.isOutOfStock() = quantityValue - quantityInCart <= 0

/**
 * Takes the discount and a copy of the prices of newDimension; stock and cart counts stay.
 */
fun Dimension.updatePrices(newDimension: Dimension) {
    isDiscounted = newDimension.isDiscounted
    discount = newDimension.discount
    prices = newDimension.prices.arrayCopy()
}
