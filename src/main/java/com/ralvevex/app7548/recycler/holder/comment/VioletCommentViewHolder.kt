package com.ralvevex.app7548.recycler.holder.comment

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

/**
 * The root itself is the VioletCommentView, so setThreeDotsVisible is called on it directly.
 */
class VioletCommentViewHolder(override val containerView: VioletCommentView,
                              menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        // Shows the menu only on the user's own comments, never on the comment being edited.
        val threeDotsVisible: Boolean = (editingCommentId == null || model.id() != editingCommentId) && isMyComment(model)
        containerView.setThreeDotsVisible(threeDotsVisible)
    }

}
