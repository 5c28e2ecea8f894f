/*
 * Supplies the Substance coupon layout to BaseFeedCouponView and, after each base bind, gives the
 * copy button a background built from the menu's brand gradient.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.util.SparseBooleanArray
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedCouponView

/**
 * Coupon feed item in the Substance style, with a brand-gradient copy button.
 */
class SubstanceFeedCouponView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_coupon_substance_layout

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        // The base bind runs first, so the background below is the last one set on copyButton
        // during a bind.
        super.bindModel(model, collapseStatus, position)
        // Rebuilt on every bind from getBrandGradient(), so a recycled view takes the gradient
        // returned at bind time.
        copyButton.background = substanceButtonBg(copyButton.resources, menuController.getBrandGradient())
    }

}
