/*
 * Comment row that uses BaseCommentView's binding unchanged with the blueberry layout, plus the
 * standard view constructors.
 */
package com.ralvevex.app7548.view.comment

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7548.R

class EssentialCommentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)
