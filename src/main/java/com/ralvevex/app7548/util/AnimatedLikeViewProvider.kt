/*
 * Exposes the image view that implementers use for an animated like.
 */
package com.ralvevex.app7548.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {

    val animatedLikeView: ImageView
}
