package com.ralvevex.app7548.util

import android.support.annotation.ColorInt
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Builds a text with clickable ranges. Each range gets its click span and a color span, the
 * builder's color unless one is given.
 */
class LinkSpannableBuilder(text: String?, @ColorInt private val linkColor: Int) {

    private val spannable = SpannableString(text ?: "")

    fun addLink(start: Int, end: Int, span: ClickableSpan, @ColorInt color: Int = linkColor): LinkSpannableBuilder {
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence = spannable
}
