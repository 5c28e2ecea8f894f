/*
 * Returns the formatted value of the first price whose currency id matches the given currency,
 * converted to Double and formatted with formatPrice. An empty list or no match yields "".
 */
package com.ralvevex.app7548.util

import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.model.shop.productdetails.price.Price

fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>): String {
    if (prices.isEmpty()) return ""

    return prices
            .filter { it.currencyId == currency.id() }
            .map { it.value }
            .map { formatPrice(currency, it.toDouble()) }
            .firstOrNull() ?: ""
}

@JvmName("getBookingServiceFormattedPriceOf")
fun Currency.getBookingServiceFormattedPrice(prices: List<Price>): String = getBookingServiceFormattedPrice(this, prices)
