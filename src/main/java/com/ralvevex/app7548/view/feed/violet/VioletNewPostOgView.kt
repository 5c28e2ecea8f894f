/*
 * Violet variant of the new-post OG tag view. It only supplies its own layout through getLayoutId
 * and inherits the rest from BaseNewPostOgView.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.feed.BaseNewPostOgView

class VioletNewPostOgView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyle: Int = 0
) : BaseNewPostOgView(context, attrs, defStyle) {

	override fun getLayoutId() = R.layout.og_tag_new_post_violet_layout
}
