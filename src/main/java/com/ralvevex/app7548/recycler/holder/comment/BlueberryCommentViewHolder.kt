package com.ralvevex.app7548.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.CommentEditEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(override val containerView: View,
                                 menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        // Holders are recycled, so a row left swiped open would show its open state on whatever
        // comment is bound next.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // Only the user's own comments can be swiped, and never the one currently being edited.
        val swipeDisabled: Boolean = editingCommentId != null && model.id() == editingCommentId
        manageLayoutSwipeability(!swipeDisabled && isMyComment(model))

        // Listeners are set again on each bind so they post events for the current model, not a
        // previously bound one.
        containerView.findViewById<ImageView>(R.id.edit).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
        }

        containerView.findViewById<ImageView>(R.id.delete).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
        }
    }

    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).isRightSwipeEnabled = swipeable
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).isLeftSwipeEnabled = swipeable
    }

}
