package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedVideoView

/**
 * Video card for the blueberry theme; only the layout differs from the base view.
 */
class BlueberryFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_blueberry_layout
}
