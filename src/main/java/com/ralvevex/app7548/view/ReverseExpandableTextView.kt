/*
 * Shows a text that a tap on either the text or the arrow toggles between three lines and its full
 * line count, animating maxLines and swapping the chevron icon. Styled attributes can set the text
 * color and a font. Passing null to setText hides the whole view.
 */
package com.ralvevex.app7548.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

import uk.co.chrisjenx.calligraphy.CalligraphyUtils

class ReverseExpandableTextView @JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val DURATION = 100
        private const val MAX_LINES = "maxLines"
        private const val MAX_VISIBLE_LINE_COUNT = 3
    }

    private val textView: NoScrollTextView by view(R.id.user_comment)
    private val showMoreArrow: ImageView by view(R.id.show_more_btn)

    private val onClickListener = OnClickListener {
        // toggles between the collapsed and the fully expanded text
        if (textView.maxLines <= MAX_VISIBLE_LINE_COUNT) {
            animateTextView(textView, textView.lineCount)
            showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_chevron_up))
        } else {
            animateTextView(textView, MAX_VISIBLE_LINE_COUNT)
            showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_chevron_down))
        }
    }

    init {
        inflate(this.context, R.layout.content_reverse_expandable_text, this)
        orientation = VERTICAL

        textView.setOnClickListener(onClickListener)
        showMoreArrow.setOnClickListener(onClickListener)
        attrs?.let {
            val ta = context!!.obtainStyledAttributes(it, R.styleable.ExpandableTextView)
            // Index 1 holds the color; white is both the fallback and a skipped value, so only a
            // non-white color is applied.
            val color = ta.getColor(1, Color.WHITE)

            if (color != Color.WHITE) textView.setTextColor(color)
            // Index 0, when present, names a font that Calligraphy applies to the text.
            ta.getString(0)?.let { font ->
                CalligraphyUtils.applyFontToTextView(textView.context, textView, font)
            }

            // Releases the attribute array once both values have been read.
            ta.recycle()
        }
    }

    private fun animateTextView(tv: TextView, numLines: Int) {
        // The property name makes the animator call setMaxLines on each frame, stepping the limit
        // over 100 ms.
        ObjectAnimator.ofInt(tv, MAX_LINES, numLines)
                .setDuration(DURATION.toLong()).start()
    }

    fun setText(text: String?) {
        textView.text = text
        makeTextViewWithHyperlink(textView)
        // A null text hides this whole layout; any non-null text, even an empty one, shows it.
        setVisible(this, text != null)
    }
}
