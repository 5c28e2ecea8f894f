/*
 * Violet product card. It gives BaseFeedProductView its layout and the shared image_placeholder
 * drawable, and styles the buy button handed to initBuyButton with a background built from the
 * menu's brand gradient.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedProductView

/**
 * Violet product card with a brand-gradient buy button.
 */
class VioletFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedProductView(context, attrs, defStyle) {

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.image_placeholder

    override fun getLayoutId() = R.layout.feed_product_violet_layout

    override fun initBuyButton(buyButton: TextView) {
        // Only the background is set here; the button's text and click handling are left as they
        // are.
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.getBrandGradient())
    }
}
