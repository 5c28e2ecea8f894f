/*
 * Violet variant of the feed video hosting view. It changes only the layout returned by
 * getLayoutId and inherits the rest from BaseFeedVideoHostingView.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedVideoHostingView

class VioletFeedVideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedVideoHostingView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.feed_video_hosting_violet_layout
}
