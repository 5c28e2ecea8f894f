package com.ralvevex.app7548.util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Converts density-independent pixels to whole pixels.
 */
fun dp2px(resources: Resources, dp: Number) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).roundToInt()

@JvmName("resourcesDp2px")
fun Resources.dp2px(dp: Number) = dp2px(this, dp)

/**
 * Converts pixels to scale-independent pixels, the unit of TextView.setTextSize(float).
 */
fun px2sp(resources: Resources, px: Float) = px / resources.displayMetrics.scaledDensity
