package com.ralvevex.app7548.util

import android.content.res.Resources

/**
 * A random size from minDp to maxDp, both included, in pixels.
 */
fun Resources.randomPxSize(minDp: Int, maxDp: Int): Int = dp2px(this, (minDp..maxDp).random().toFloat())
