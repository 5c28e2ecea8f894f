/*
 * Shows a coupon feed post in the blueberry layout and restyles its copy button with the brand
 * colour from menuController.
 */
package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.stylefactory.borderedButtonBg
import com.ralvevex.app7548.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7548.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_blueberry_layout

    /**
     * Styling runs after super.bindModel on every bind, so a rebound view gets the brand colours
     * again after the base class has bound the model.
     */
    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        val brandColor = menuController.getBrandColor()
        copyButton.background = borderedButtonBg(copyButton.resources, brandColor)
        copyButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
