/*
 * Provides the circular background drawables used for the picker's normal, selected and disabled
 * states, including variants meant for a white color. Each function loads one fixed resource
 * through ContextCompat. The !! turns a null lookup result into a NullPointerException instead of
 * returning null.
 */
package com.ralvevex.app7548.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.ralvevex.app7548.R

fun getNormalDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.background_circular_normal)!!


fun getColorNormalDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_normal)!!


fun getColorSelectedColorDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_selected)!!


fun getColorNormalWhiteDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_normal_for_white)!!


fun getColorDisableWhiteDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_disable_for_white)!!


fun getColorSelectedWhiteDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.background_color_circular_selected_for_white)!!
