package com.ralvevex.app7548.recycler

/**
 * Told when a list item has changed the data behind the list, e.g. a cart row's quantity.
 */
interface OnUpdateListener {
    fun update()
}
