/*
 * Keeps an in-memory list of comments for a RecyclerView and notifies it of the rows each change
 * touches; subclasses only create the view holders. Every bind passes the comment together with
 * the id of the comment being edited, so changing that id redraws all rows.
 */
package com.ralvevex.app7548.recycler.adapter.comment

import android.support.v7.widget.RecyclerView

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController) : RecyclerView.Adapter<BaseCommentViewHolder>() {

    protected val items: MutableList<CommentModel> = ArrayList()
    /**
     * Null means no comment is in edit mode.
     */
    private var editingCommentId: Int? = null

    fun isEmpty() = items.isEmpty()

    /**
     * Gives 0 for an empty list, otherwise the id of the last item.
     */
    fun getLastCommentId() = if (items.isEmptyOrNullCollection()) {
        0
    } else {
        items.last().id()
    }

    /**
     * Replaces the whole list, unlike updateList, which appends to it.
     */
    fun add(comments: List<CommentModel>) : List<CommentModel> {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
        return items
    }

    fun add(comment: CommentModel) : List<CommentModel> {
        items.add(comment)
        notifyItemInserted(items.size - 1)
        return items
    }

    fun updateList(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * If no id matches, nothing changes and null is returned; on a match the text is set and edit
     * mode is cleared, which redraws every row.
     */
    fun edit(commentId: Int, newText: String) = items.firstOrNull { it.id() == commentId }?.let {
        it.setText(newText)
        updateEditingComment(null)
    }

    /**
     * indexOf compares with equals; a comment that is not in the list gives -1 and nothing
     * happens.
     */
    fun delete(comment: CommentModel) = items.indexOf(comment).takeIf { it != -1 }?.let { index ->
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        holder.bind(items[position], editingCommentId)
    }

    override fun getItemCount() = items.size

}
