/*
 * Leaves all behaviour to BaseFeedSocialOptionsView and only returns resource ids: its layout, the
 * pressed like icon for the liked state and the not-pressed icon for the unliked state.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedSocialOptionsView

/**
 * Violet social options bar; it supplies the layout and the two like-state icons.
 */
class VioletFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.feed_social_options_violet_layout

    /**
     * Returned for the liked state.
     */
    @DrawableRes
    override fun getLikedDrawable() = R.drawable.ic_violet_product_like_pressed

    /**
     * Returned for the unliked state.
     */
    @DrawableRes
    override fun getUnlikedDrawable() = R.drawable.ic_violet_product_like_not_pressed
}
