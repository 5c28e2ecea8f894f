/*
 * Violet version of the unavailable-post card. It supplies its layout to BaseFeedUnavailableView
 * and, in the initLoginButton hook, gives the login button a background built from the menu's
 * brand gradient.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedUnavailableView

/**
 * Violet card for a post shown to logged-in users only, with a brand-gradient login button.
 */
class VioletFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.feed_unavailable_violet_layout

    override fun initLoginButton(loginButton: TextView) {
        // The same substanceButtonBg helper styles the violet booking, coupon, event and product
        // buttons, so they all share the gradient.
        loginButton.background = substanceButtonBg(loginButton.resources, menuController.getBrandGradient())
    }
}
