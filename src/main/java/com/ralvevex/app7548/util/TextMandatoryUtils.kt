/*
 * Marks fields as mandatory by rebuilding each layout's hint or each view's text as HTML with a
 * red asterisk appended.
 */
package com.ralvevex.app7548.util

import android.support.design.widget.TextInputLayout
import android.text.Html
import android.widget.TextView

fun showInputsLayoutAsMandatory(vararg arrayOfTextInputLayouts: TextInputLayout) {
    for (layout: TextInputLayout in arrayOfTextInputLayouts) {
        // The old value is reparsed as HTML, so earlier spans are lost, and each repeated call
        // appends another asterisk.
        layout.hint = Html.fromHtml("" + layout.hint + " <font color=\"#ff0000\">* </font>")
    }
}

fun showTextViewsAsMandatory(vararg tvs: TextView) {
    for (tv: TextView in tvs) {
        tv.text = Html.fromHtml("" + tv.text + " <font color=\"#ff0000\">* </font>")
    }
}
