/*
 * Extension functions on ProductModel that answer stock, availability and description questions
 * and keep picked components and prices in step with fresh data. canAddProduct and
 * availableQuantity use the picked dimension when there is one, otherwise the product's own
 * quantity. Free component counts compare numberOfFreeComponents with selectedFreeCount summed
 * over pickedComponents, a list that fillPickedSubProducts rebuilds.
 */
package com.ralvevex.app7548.model.shop.productdetails.product

import android.content.Context
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.file.geekFile.typeOfAttachment
import com.ralvevex.app7548.model.shop.productdetails.component.Component
import com.ralvevex.app7548.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7548.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app7548.model.shop.productdetails.dimension.updatePrices
import com.ralvevex.app7548.model.shop.productdetails.price.arrayCopy

fun ProductModel.totalFreeSelectedComponents(): Int = components.sumBy { it.selectedFreeCount }

fun ProductModel.simpleDescription(context: Context): String {
    // Only the first description is used, and a null text gives an empty string. A null or empty
    // list falls back to the NO_DESCRIPTION resource.
    descriptions?.takeIf { it.isNotEmpty() }?.let { return it.first().text ?: "" }
    return context.getString(R.string.NO_DESCRIPTION)
}

fun ProductModel.listFormattedDescription(): String {
    return StringBuilder().apply {
        descriptions?.apply {
            if (this.isNotEmpty()) {
                this@apply.forEach {
                    // Each description is written as its title, a newline, then its text and a
                    // blank line.
                    append(it.title); append("\n")
                    append(it.text); append("\n\n")
                }
            }
        }
    }.toString()
}

fun ProductModel.isOutOfStock() = if (hasAnyDimension) {
    // Example: stock of 3 and 2 with 1 and 2 in the cart leaves 2, so the product is in stock. A
    // null dimension list counts as zero and reports out of stock.
    0 >= (dimensions?.sumBy { it.quantityValue - it.quantityInCart } ?: 0)
} else {
    quantityInCart >= quantity
}

fun ProductModel.setupComponentFreeStatus() {
    components.forEach { item -> item.prices.forEach { it.setFreeStatus(it.isFree()) } }
}

fun ProductModel.firstAvailableDimension(): Dimension? = dimensions?.firstOrNull {it.isOutOfStock().not()}

fun ProductModel.availableFreeComponents(): Int {
    val pickedFreeCount = pickedComponents.fold(0) { initial, component -> initial + component.selectedFreeCount }
    val freeAvailableCount = numberOfFreeComponents - pickedFreeCount
    // Gives zero once picks reach or pass the allowance, or when no price is free. An allowance of
    // 3 with 1 picked gives 2.
    return if (freeAvailableCount <= 0 || areIngredientsForFreeAvailable().not()) 0 else freeAvailableCount
}

fun ProductModel.areIngredientsForFreeAvailable() = components.any { item ->
    item.prices.any { it.isFree() }
}

fun ProductModel.canAddProduct(): Boolean {
    return pickedDimension?.let { dimension ->
        dimension.isOutOfStock().not()
    } ?: (quantityInCart < quantity)
}

fun ProductModel.firstFile() = files.firstOrNull()

// Attachment types 0, 6, 7 and 1 carry a picture
fun ProductModel.productPicture() = files.firstOrNull {
    when (it.typeOfAttachment()) {
        0, 6, 7, 1 -> true
        else -> false
    }
}?.imageName

fun ProductModel.removePickedSubProduct(subProductModel: Component) {
    // Matches on productId, so the argument need not be the stored instance. Only the first match
    // is removed.
    pickedComponents.find { it.productId == subProductModel.productId }?.let {
        pickedComponents.remove(it)
    }
}

fun ProductModel.updatePrices(newModel: ProductModel) {
    isDiscounted = newModel.isDiscounted
    discount = newModel.discount
    prices = newModel.prices.arrayCopy()
    // Only the picked dimension is refreshed, matched by id. If there is no match, its old prices
    // stay.
    pickedDimension?.let { selectedDimension ->
        newModel.dimensions?.let { dimensions ->
            dimensions.find { selectedDimension.id == it.id }?.let { selectedDimension.updatePrices(it) }
        }
    }
}

fun ProductModel.fillPickedSubProducts() {
    // Clearing first keeps repeated calls from adding duplicates.
    pickedComponents.clear()
    components.forEach {
        if (it.totalQuantity() > 0) pickedComponents.add(it)
    }
}

fun ProductModel.availableQuantity() = pickedDimension?.quantityValue ?: quantity
