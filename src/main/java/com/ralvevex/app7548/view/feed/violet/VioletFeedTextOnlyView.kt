package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedTextOnlyView

/**
 * Adds only the violet layout; all text behaviour comes from BaseFeedTextOnlyView.
 */
class VioletFeedTextOnlyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedTextOnlyView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.feed_text_only_violet_layout
}
