/*
 * Comment row that adds a three-dots button to the base binding. Tapping it opens a popup with
 * edit and delete items, and each item posts an event carrying the bound comment model on the
 * default EventBus for subscribers to handle. Visibility of the button is toggled separately.
 */
package com.ralvevex.app7548.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The listener is replaced on every setData, so it always captures the most recently bound
        // model; the popup is built anew on each tap.
        threeDotsMenuView.setOnClickListener {
            val menu = PopupMenu(it.context, it)
            menu.menu.add(R.string.EDIT).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentEditEvent(model))
                // Returning true marks the item click as handled.
                true
            }
            menu.menu.add(R.string.DELETE).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentDeleteEvent(model))
                true
            }
            menu.show()
        }
    }

    /**
     * Only visibility changes; the click listener set in setData stays in place.
     */
    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }
}
