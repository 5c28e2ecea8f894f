/*
 * Substance-styled variant of BaseOgiView whose one change is returning the
 * og_tag_news_substance_layout resource.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseOgiView

class SubstanceOgiView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_news_substance_layout

}
