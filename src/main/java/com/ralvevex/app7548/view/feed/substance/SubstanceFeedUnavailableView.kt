/*
 * Substance-styled view for an unavailable feed item, which supplies its own layout and styles the
 * login button passed to it by the base view.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_unavailable_substance_layout

    override fun initLoginButton(loginButton: TextView) {
        // Uses the same substanceButtonBg helper and brand gradient as the product view's buy
        // button, so the two buttons get matching backgrounds.
        loginButton.background = substanceButtonBg(loginButton.resources, menuController.getBrandGradient())
    }

}
