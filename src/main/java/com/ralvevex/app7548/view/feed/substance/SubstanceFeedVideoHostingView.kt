/*
 * Substance-styled feed view for hosted video; it only swaps the layout resource and leaves
 * everything else to BaseFeedVideoHostingView.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseFeedVideoHostingView

class SubstanceFeedVideoHostingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_hosting_substance_layout

}
