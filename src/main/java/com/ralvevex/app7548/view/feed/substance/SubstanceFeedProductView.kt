/*
 * Substance-styled feed product view that fills the base view's override hooks with its own
 * layout, placeholder drawable and buy button background.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    private val placeholderId = R.drawable.ic_substance_placeholder

    @DrawableRes
    override fun getPlaceholderId() = placeholderId

    override fun getLayoutId() = R.layout.feed_product_substance_layout

    override fun initBuyButton(buyButton: TextView) {
        // Builds the background from the button's own resources and the gradient that
        // menuController returns at the time of this call.
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.getBrandGradient())
    }

}
