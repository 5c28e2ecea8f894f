/*
 * Builds a checkbox button drawable whose checked image is recoloured through colorizeDrawable
 * with the brand colour, while the unchecked image keeps its own colours. An extension on Context
 * forwards to it.
 */
package com.ralvevex.app7548.util.stylefactory

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

fun blueberryCheckbox(context: Context, @ColorInt brandColor: Int): StateListDrawable {
    val uncheckedImage = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_normal)
    val checkedImage = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_checked)?.apply {
        colorizeDrawable(this, brandColor)
    }
    return StateListDrawable().apply {
        // Checked and not checked together cover every state set, so the first two entries decide
        // the image.
        addState(intArrayOf(android.R.attr.state_checked), checkedImage)
        addState(intArrayOf(-android.R.attr.state_checked), uncheckedImage)
        addState(intArrayOf(android.R.attr.state_enabled), uncheckedImage)
    }
}

@JvmName("blueberryCheckboxOf")
fun Context.blueberryCheckbox(@ColorInt brandColor: Int) = blueberryCheckbox(this, brandColor)
