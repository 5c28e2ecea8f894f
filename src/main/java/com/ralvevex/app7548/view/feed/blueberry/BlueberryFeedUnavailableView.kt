/*
 * Shows the unavailable-post view in the blueberry layout and gives its login button the
 * brand-coloured style.
 */
package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.borderedButtonBg
import com.ralvevex.app7548.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7548.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_unavailable_blueberry_layout

    /**
     * Background and text colour are both derived from menuController's brand colour, matching the
     * other blueberry buttons.
     */
    override fun initLoginButton(loginButton: TextView) {
        val brandColor = menuController.getBrandColor()
        loginButton.background = borderedButtonBg(loginButton.resources, brandColor)
        loginButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
