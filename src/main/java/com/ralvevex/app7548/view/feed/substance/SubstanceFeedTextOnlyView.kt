/*
 * Substance-styled text-only feed item whose only change from the base view is the layout resource
 * it returns.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedTextOnlyView

class SubstanceFeedTextOnlyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_text_only_substance_layout

}
