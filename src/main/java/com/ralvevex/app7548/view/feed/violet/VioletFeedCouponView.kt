/*
 * Violet coupon card. It supplies its layout to BaseFeedCouponView and, after each base bind, sets
 * the copy button's background from the menu's brand gradient, just as the Substance coupon card
 * does.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedCouponView

/**
 * Violet coupon card; the copy button takes the brand gradient on every bind.
 */
class VioletFeedCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedCouponView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.feed_coupon_violet_layout

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        // The base bind goes first, so this background is not replaced by anything the base bind
        // sets.
        super.bindModel(model, collapseStatus, position)
        copyButton.background = substanceButtonBg(copyButton.resources, menuController.getBrandGradient())
    }
}
