package com.ralvevex.app7548.model.settings.deliveryprovider

import com.ralvevex.app7548.model.settings.ShipmentPrice

/**
 * The purchase total from which shipping is free, in the currency; 0.0 without prices.
 */
fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double =
        shipmentPrice(currencyId)?.minimumPriceForFreeShipping() ?: 0.0

/**
 * The shipping price in the currency; 0.0 without prices.
 */
fun DeliveryProvider.shippingPrice(currencyId: Int): Double = shipmentPrice(currencyId)?.value() ?: 0.0

/**
 * Like ShopPriceExtractor, an unmatched currency falls back to the first price.
 */
private fun DeliveryProvider.shipmentPrice(currencyId: Int): ShipmentPrice? =
        prices?.let { prices -> prices.find { it.currencyId() == currencyId } ?: prices.firstOrNull() }
