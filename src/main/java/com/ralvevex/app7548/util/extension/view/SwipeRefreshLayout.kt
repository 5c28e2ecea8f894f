/*
 * Stops the refresh spinner, drops the drawing cache and clears running animation.
 */
package com.ralvevex.app7548.util.extension.view

import android.support.v4.widget.SwipeRefreshLayout

fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    destroyDrawingCache()
    clearAnimation()
}
