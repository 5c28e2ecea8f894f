package com.ralvevex.app7548.util

import android.view.View

private const val CLICK_BLOCK_MS = 1000L

/**
 * Disables the view for a second, so a quick second tap does nothing.
 */
fun preventMultipleClick(view: View) {
    view.isEnabled = false
    view.postDelayed({ view.isEnabled = true }, CLICK_BLOCK_MS)
}

@JvmName("preventViewMultipleClick")
fun View.preventMultipleClick() = preventMultipleClick(this)
