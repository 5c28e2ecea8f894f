/*
 * A chat placeholder styled by a single color: the start button gets a filled rounded background
 * and the icon is tinted. Its gradient overload does nothing, so setColor(gradient) only colors
 * the spinner.
 */
package com.ralvevex.app7548.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.BrandGradient
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    // Getter without backing field: read from the base class constructor
    override val layoutRes: Int
        get() = R.layout.layout_blueberry_chat_placeholder

    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        // Assumes the layout's icon already has a drawable; a null drawable would throw here.
        icon.drawable.colorizeDrawable(color)
    }

    /**
     * Left empty, so gradient styling never reaches the button or the icon.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun setButtonColor(gradient: BrandGradient) {
    }
}
