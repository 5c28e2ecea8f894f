/*
 * Formats prices as the currency symbol followed by the amount with two decimals in the default
 * locale. The overloads differ only in how they obtain the amount, which is the plain, discounted
 * or total price looked up by currency id. Each returns "" when the currency is null, and the
 * Discountable overload also does so for a null discountable.
 */
package com.ralvevex.app7548.util

import com.ralvevex.app7548.model.Priceable
import com.ralvevex.app7548.model.TotalPriceable
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.model.shop.Discountable
import java.util.Locale

fun formatPrice(currency: Currency, priceable: Priceable): String {
    return if (isCurrencyValid(currency)) {
        getFormattedPrice(currency, priceable.price(currency.id()))
    } else {
        ""
    }
}

fun formatPrice(currency: Currency, discountable: Discountable?): String {
    return if (isCurrencyValid(currency) && discountable != null) {
        getFormattedPrice(currency, discountable.discountedPrice(currency.id()))
    } else {
        ""
    }
}

fun formatPrice(currency: Currency, discountable: TotalPriceable): String {
    return if (isCurrencyValid(currency)) {
        getFormattedPrice(currency, discountable.totalPrice(currency.id()))
    } else {
        ""
    }
}

fun formatPrice(currency: Currency, price: Double): String {
    return if (isCurrencyValid(currency)) {
        getFormattedPrice(currency, price)
    } else {
        ""
    }
}

@JvmName("formatPriceOf")
fun Currency.formatPrice(price: Double): String = formatPrice(this, price)

private fun getFormattedPrice(currency: Currency, price: Double): String {
    // The symbol is prepended to the pattern, so "$" with 3.5 gives "$3.50", and a locale using a
    // decimal comma gives "$3,50".
    return String.format(Locale.getDefault(), currency.symbol() + PRICE_FORMAT, price)
}

private fun isCurrencyValid(currency: Currency?): Boolean {
    // The parameter is nullable, so Java callers passing null get "" instead of a crash.
    return currency != null
}

private const val PRICE_FORMAT = "%.2f"
