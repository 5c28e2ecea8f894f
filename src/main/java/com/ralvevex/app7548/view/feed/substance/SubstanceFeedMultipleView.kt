package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedMultipleView

/**
 * Feed item with several attachments in the Substance style. The layout id is its only override.
 */
class SubstanceFeedMultipleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_multiple_substance_layout

}
