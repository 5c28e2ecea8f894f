package com.ralvevex.app7548.model.shop.productdetails.component

import com.ralvevex.app7548.model.shop.productdetails.pictureName
import com.ralvevex.app7548.model.shop.productdetails.price.Price

/**
 * Free and paid picks together.
 */
fun Component.totalQuantity() = selectedFreeCount + selectedNotFreeCount

fun Component.productPicture(): String? = files.pictureName()

@JvmName("productPictureOf")
fun productPicture(component: Component): String? = component.productPicture()

/**
 * Whether the component may be picked for free in the currency.
 */
fun Component.isFree(currencyId: Int) = priceIn(currencyId)?.isFree ?: false

/**
 * Whether the component is shown and charged as free in the currency right now.
 */
fun Component.freeStatus(currencyId: Int) = priceIn(currencyId)?.freeStatus() ?: false

/**
 * Shows the component as free while free picks are left (isFree), as far as its price allows.
 */
fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    priceIn(currencyId)?.let { it.setFreeStatus(isFree && it.isFree) }
}

fun Component.clearNumberOfFree() {
    selectedFreeCount = 0
}

fun Component.clearNumberOfNonFree() {
    selectedNotFreeCount = 0
}

/**
 * The price in the currency; like ShopPriceExtractor, an unmatched currency falls back to the first.
 */
private fun Component.priceIn(currencyId: Int): Price? =
        prices?.let { prices -> prices.find { it.currencyId == currencyId } ?: prices.firstOrNull() }
