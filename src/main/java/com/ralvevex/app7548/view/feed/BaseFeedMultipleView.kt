/*
 * Base for feed rows that show several attachments as a collage with an expandable comment. init()
 * finds the comment, collage and ogi views after calling super. bindModel then sets the comment
 * text, gives the collage the menu controller and the attachment list, and finally calls
 * restoreExpand on the comment.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.view.ExpandableTextView
import com.ralvevex.app7548.view.collage.BaseCollageView

abstract class BaseFeedMultipleView : BaseFeedView {

    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        baseCollageView = findViewById(R.id.collage_view)
        ogiView = findViewById(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        commentView.setText(model.description)

        // The menu controller is set before the attachments, so the collage already holds it when
        // it receives them.
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)

        commentView.restoreExpand()
    }
}
