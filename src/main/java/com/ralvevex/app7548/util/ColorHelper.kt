package com.ralvevex.app7548.util

import android.graphics.Color

fun parseColor(color: String): Int {
    // Values without a leading "#" fall back to light gray. Other malformed values make
    // Color.parseColor throw.
    if(!color.startsWith(PREFIX)) return Color.LTGRAY
    return Color.parseColor(if(color.length == 4) getNewColor(color) else color)
}

// turns a short "#rgb" value into six digits by doubling each of its digits
private fun getNewColor(color: String): String {
    // Example: "#1a2" becomes "#11aa22".
    return PREFIX + color.removePrefix(PREFIX).map { "$it$it" }.joinToString("")
}

private const val PREFIX = "#"
