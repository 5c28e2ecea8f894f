/*
 * Sets text color from a color resource and turns URLs, emails, phone numbers and similar text
 * into clickable links, adding a second pass that links bare digit runs as tel: links.
 */
@file:JvmName("TextViewKt")

package com.ralvevex.app7548.util.extension.android

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.util.Linkify
import android.widget.TextView
import java.util.regex.Pattern

private const val TEL_SCHEME = "tel:"
/**
 * An optional plus followed by 10 to 13 digits with no separators, so "+12345678901" is linked,
 * but "123-456-7890" has no run of 10 digits and is not.
 */
private val PHONE_NUMBER_PATTERN = Pattern.compile("[+]?[0-9]{10,13}")

var TextView.textColorRes: Int
    /**
     * Write-only: Kotlin reads fail to compile, and any other read throws.
     */
    @Deprecated("Can't get textColorRes", level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId) {
        setTextColor(ContextCompat.getColor(context, colorId))
    }

@JvmName("setTextColorResource")
fun TextView.setTextColorRes(@ColorRes colorId: Int) {
    textColorRes = colorId
}

fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.ALL)
    // This must come after the Linkify.ALL call, because that mask-based call removes existing URL
    // spans first. The transform filter keeps the matched text unchanged, so the link becomes
    // "tel:" plus the digits.
    Linkify.addLinks(this, PHONE_NUMBER_PATTERN, TEL_SCHEME, null, Linkify.TransformFilter { match, url -> match.group() })
}

@JvmName("makeTextViewWithHyperlinkOf")
fun makeTextViewWithHyperlink(textView: TextView) = textView.makeTextViewWithHyperlink()
