package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedImageView

/**
 * Adds only the violet layout; all image behaviour comes from BaseFeedImageView.
 */
class VioletFeedImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedImageView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.feed_image_violet_layout
}
