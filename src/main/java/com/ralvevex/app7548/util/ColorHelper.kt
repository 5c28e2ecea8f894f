package com.ralvevex.app7548.util

import android.graphics.Color

fun parseColor(color: String): Int {
    // Values without a leading "#" fall back to light gray. Other malformed values make
    // Color.parseColor throw.
    if(!color.startsWith(PREFIX)) return Color.LTGRAY
    return Color.parseColor(if(color.length == 4) getNewColor(color) else color)
}

// turns a short "#rgb" value into six digits by appending its digits again
private fun getNewColor(color: String): String {
    // Example: "#1a2" becomes "#1a21a2".
    return color + color.replace(PREFIX, "")
}

private const val PREFIX = "#"
