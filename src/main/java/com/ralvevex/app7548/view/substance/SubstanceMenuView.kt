/*
 * A menu entry that inflates an icon-and-text layout into itself and keeps references to both
 * views. setText accepts a string or a string resource, and setIcon takes a drawable resource.
 */
package com.ralvevex.app7548.view.substance

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R

class SubstanceMenuView : LinearLayout {

    private val iconView: ImageView
    private val textView: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflation must happen first, because both view lookups below search the inflated layout.
        View.inflate(context, R.layout.substance_menu_view, this)

        iconView = findViewById(R.id.icon)
        textView = findViewById(R.id.text)
    }

    fun setText(text: String?) {
        // A null string keeps the current text instead of clearing it.
        text?.let { textView.text = it }
    }

    fun setText(@StringRes text: Int) {
        textView.setText(text)
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        iconView.setImageResource(drawableRes)
    }
}
