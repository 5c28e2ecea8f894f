/*
 * Creates the rows that BaseCommentAdapter leaves to subclasses by building a VioletCommentView in
 * code instead of inflating a layout, then wrapping it in a VioletCommentViewHolder.
 */
package com.ralvevex.app7548.recycler.adapter.comment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app7548.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app7548.view.comment.VioletCommentView

class VioletCommentAdapter(
        menuController: MenuController
) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        val itemView = VioletCommentView(parent.context)
        // A view built in code has no id, so comment_view is set by hand.
        itemView.id = R.id.comment_view
        // With no inflation against a parent, the row needs its own params: full width, with
        // height taken from its content.
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return VioletCommentViewHolder(itemView, menuController)
    }
}
