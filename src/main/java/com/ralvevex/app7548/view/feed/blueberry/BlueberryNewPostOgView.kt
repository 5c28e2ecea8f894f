package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseNewPostOgView

/**
 * Open Graph preview of a new post for the blueberry theme; only the layout differs from the base
 * view.
 */
class BlueberryNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_blueberry_layout
}
