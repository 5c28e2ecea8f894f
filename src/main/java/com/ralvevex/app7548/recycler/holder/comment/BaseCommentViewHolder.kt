package com.ralvevex.app7548.recycler.holder.comment

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.view.comment.BaseCommentView

/**
 * Subclasses supply the per-style parts of bind; the shared comment view is looked up under
 * R.id.comment_view in the root.
 */
abstract class BaseCommentViewHolder(private val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    @CallSuper
    open fun bind(model: CommentModel, editingCommentId: Int?) {
        val baseCommentView: BaseCommentView = root.findViewById(R.id.comment_view)
        baseCommentView.setImageDownloader(menuController.imageDownloader)
        baseCommentView.setMenuView(menuController)
        baseCommentView.setData(model)
    }

    protected fun isMyComment(model: CommentModel): Boolean {
        val myProfileId: Int = model.commentOwner().id()
        // With no logged-in user, nothing counts as the user's own comment, so the owner-only
        // controls stay off.
        return menuController.loggedUserId?.let {
            myProfileId == it
        } ?: false
    }

}
