/*
 * Tints drawables by setting a 2-pixel stroke color on a GradientDrawable or by applying an SRC_IN
 * color filter. mutate() is called first so the change does not reach other drawables sharing the
 * same resource state.
 */
@file:JvmName("DrawableKt")

package com.ralvevex.app7548.util.extension.android

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

fun Drawable.colorizeBackgroundDrawableStroke(color: Int) {
    (this as GradientDrawable).run {
        mutate()
        setStroke(2, color)
    }
}

@JvmName("colorizeBackgroundDrawableStrokeOf")
fun colorizeBackgroundDrawableStroke(drawable: Drawable, color: Int) = drawable.colorizeBackgroundDrawableStroke(color)

fun Drawable.colorizeDrawable(color: Int) {
    mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

@JvmName("colorizeDrawableOf")
fun colorizeDrawable(drawable: Drawable, color: Int) = drawable.colorizeDrawable(color)
