/*
 * Violet variant of the feed video view. It overrides only getLayoutId to supply its own layout
 * and inherits everything else from BaseFeedVideoView.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedVideoView

class VioletFeedVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedVideoView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.feed_video_violet_layout
}
