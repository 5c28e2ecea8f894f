package com.ralvevex.app7548.view

import android.content.Context
import android.util.AttributeSet

import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * DefaultTimeBar with its padding removed, so the bar reaches the edges of its place in the
 * player controls.
 */
class NoPaddingDefaultTimeBar(context: Context, attrs: AttributeSet?) : DefaultTimeBar(context, attrs) {

    init {
        setPadding(0, 0, 0, 0)
    }
}
