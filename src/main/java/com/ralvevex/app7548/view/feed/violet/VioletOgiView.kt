/*
 * Violet variant of the OG tag news view. It differs only in the layout returned by getLayoutId
 * and inherits the rest from BaseOgiView.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyle: Int = 0
) : BaseOgiView(context, attrs, defStyle) {

	override fun getLayoutId() = R.layout.og_tag_news_violet_layout
}
