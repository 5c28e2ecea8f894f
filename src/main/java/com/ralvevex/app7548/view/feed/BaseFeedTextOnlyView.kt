/*
 * Adds an expandable description text to the shared feed view. The text view is looked up after
 * the base init, and each bind sets the model's description.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.view.ExpandableTextView

abstract class BaseFeedTextOnlyView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr)  {
    
    private lateinit var commentView: ExpandableTextView
    
    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
    }
    
    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        // The text is set before restoreExpand, so the restored state applies to the new
        // description.
        commentView.setText(model.description)
        commentView.restoreExpand()
    }

}
