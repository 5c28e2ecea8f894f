/*
 * Supplies the blueberry layout and two drawables, one for the liked state and one for the unliked
 * state, for BaseFeedSocialOptionsView to use; it holds no state of its own.
 */
package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getLikedDrawable() = R.drawable.ic_feed_liked
    @DrawableRes
    override fun getUnlikedDrawable() = R.drawable.ic_feed_unliked

    override fun getLayoutId() = R.layout.feed_social_options_blueberry_layout
}
