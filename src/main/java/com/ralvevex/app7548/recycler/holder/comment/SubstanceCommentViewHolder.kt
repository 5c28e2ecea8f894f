package com.ralvevex.app7548.recycler.holder.comment

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(override val containerView: View,
                                 menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        // The three-dots menu shows only on the user's own comments, and is hidden on the one
        // currently being edited.
        val threeDotsVisible: Boolean = (editingCommentId == null || model.id() != editingCommentId) && isMyComment(model)
        containerView.findViewById<SubstanceCommentView>(R.id.comment_view).setThreeDotsVisible(threeDotsVisible)
    }

}
