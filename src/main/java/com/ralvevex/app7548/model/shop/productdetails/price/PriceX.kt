package com.ralvevex.app7548.model.shop.productdetails.price

/**
 * A new list of new Price objects, so changing the copy leaves the source prices alone.
 */
fun List<Price>.arrayCopy(): ArrayList<Price> = mapTo(ArrayList(size)) { source ->
    Price(source.value, source.currencyId).also {
        it.isFree = source.isFree
        it.setFreeStatus(source.freeStatus())
    }
}
