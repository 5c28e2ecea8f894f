/*
 * Inflates a fixed layout with a title, a subtitle, a root background and a content card. Children
 * added after inflation are redirected into that card. Title text comes from XML attributes or
 * from setTitle. setGradient paints the root with a top-left to bottom-right gradient.
 */
package com.ralvevex.app7548.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.BrandGradient

class SubstanceGradientFrame : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.frame_substance_gradient, this)

        // Attributes are read only when the view comes from XML. A view built in code gets no
        // title here until setTitle is called.
        attrs?.let {
            with(context.theme.obtainStyledAttributes(it, R.styleable.SubstanceGradientFrame, 0, 0)) {
                // styleable indices: 1 is the title, 0 the subtitle
                val titleText = getString(1)
                val subTitleText = getString(0)
                setTitle(titleText, subTitleText)
            }
        }
    }

    fun setTitle(titleText: String, subTitleText: String?) {
        findViewById<TextView>(R.id.title).text = titleText

        // A null or empty subtitle hides the subtitle view rather than leaving an empty line.
        if (subTitleText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.subTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.subTitle).text = subTitleText
        }
    }

    // Children are placed into the content card once the frame layout has been inflated
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // While the frame's own layout is being inflated, the card is not found yet, so those
        // views attach to this frame. After that, every child, such as the XML children of this
        // view, goes into the card with its original index and params.
        if (findViewById<CardView>(R.id.contentContainer) == null) {
            super.addView(child, index, params)
        } else {
            findViewById<CardView>(R.id.contentContainer).addView(child, index, params)
        }
    }

    fun setGradient(gradient: BrandGradient) {
        findViewById<LinearLayout>(R.id.root).background = GradientDrawable(GradientDrawable.Orientation.TL_BR, gradient.colors)
    }
}
