/*
 * Substance-styled variant of BaseNewPostOgView whose one change is the layout it returns,
 * og_tag_new_post_substance_layout.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseNewPostOgView

class SubstanceNewPostPostOgView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_substance_layout

}
