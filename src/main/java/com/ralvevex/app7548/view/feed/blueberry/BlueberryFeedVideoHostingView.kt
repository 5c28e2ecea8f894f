package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedVideoHostingView

/**
 * Hosted-video (YouTube, Youku) card for the blueberry theme; only the layout differs from the
 * base view.
 */
class BlueberryFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_hosting_blueberry_layout
}
