/*
 * Substance-styled social options for a feed item, which overrides the base view's hooks to give
 * its own layout and a pair of drawables for the liked and unliked states.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_social_options_substance_layout

    @DrawableRes
    override fun getLikedDrawable() = R.drawable.ic_feed_liked

    @DrawableRes
    override fun getUnlikedDrawable() = R.drawable.ic_feed_unliked

}
