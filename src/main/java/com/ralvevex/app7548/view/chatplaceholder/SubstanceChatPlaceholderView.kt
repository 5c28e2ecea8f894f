/*
 * A chat placeholder styled by a brand gradient, which becomes the start button's background. Its
 * single-color overload is empty, so setColor(int) only colors the spinner.
 */
package com.ralvevex.app7548.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.BrandGradient
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    // Getter without backing field: read from the base class constructor
    override val layoutRes: Int
        get() = R.layout.layout_substance_chat_placeholder

    /**
     * Left empty, so a plain color never changes the button.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun setButtonColor(color: Int) {
    }

    override fun setButtonColor(gradient: BrandGradient) {
        // The whole gradient goes into the button background, while the base class uses only its
        // first color for the spinner.
        button.background = substanceButtonBg(resources, gradient)
    }
}
