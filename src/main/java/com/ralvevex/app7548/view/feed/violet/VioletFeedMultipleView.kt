package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedMultipleView

/**
 * Adds only the violet layout; the collage behaviour comes from BaseFeedMultipleView.
 */
class VioletFeedMultipleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.feed_multiple_violet_layout
}
