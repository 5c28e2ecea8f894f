package com.ralvevex.app7548.model.shop.productdetails.baseproductmodel

import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension

/**
 * The dimension with the lowest price in the currency, or null without dimensions.
 */
fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? =
        dimensions?.minByOrNull { it.price(currencyId) }

@JvmName("lowestPriceDimensionOf")
fun lowestPriceDimension(model: BaseProductModel, currencyId: Int): Dimension? = model.lowestPriceDimension(currencyId)

/**
 * True when every dimension costs the same in the currency, and also with none or one dimension.
 */
fun isDimensionPriceSame(model: BaseProductModel, currencyId: Int): Boolean =
        model.dimensions.orEmpty().map { it.price(currencyId) }.distinct().size <= 1
