/*
 * Linear layout manager whose horizontal scrolling can be switched off at runtime through a flag;
 * vertical scrolling is left unchanged.
 */
package com.ralvevex.app7548.util

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class ScrollLinearLayoutManager(context: Context,
                                orientation: Int,
                                reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * When false, canScrollHorizontally reports false whatever the base class would allow.
     */
    var isScrollEnabled = true

    override fun canScrollHorizontally(): Boolean {
        return isScrollEnabled && super.canScrollHorizontally()
    }
}
