/*
 * Shows a product feed post in the blueberry layout with the blueberry placeholder drawable and a
 * buy button styled from the brand colour.
 */
package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.borderedButtonBg
import com.ralvevex.app7548.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7548.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    override fun getLayoutId() = R.layout.feed_product_blueberry_layout

    /**
     * The base class hands in the button to style; background and text colour both come from the
     * same brand colour.
     */
    override fun initBuyButton(buyButton: TextView) {
        val brandColor = menuController.getBrandColor()
        buyButton.background = borderedButtonBg(buyButton.resources, brandColor)
        buyButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
