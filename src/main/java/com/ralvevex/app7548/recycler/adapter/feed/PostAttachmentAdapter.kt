/*
 * Shows the attachments of a new post, using a row layout taken from the controller's feed
 * template. Each row holder receives the two listener interfaces, so crop and delete clicks go
 * back to whoever created the adapter. The adapter only reads the list it is given; none of its
 * methods change that list or send notify calls.
 */
package com.ralvevex.app7548.recycler.adapter.feed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.file.FeedAttachment
import com.ralvevex.app7548.recycler.holder.feed.PostAttachmentViewHolder

class PostAttachmentAdapter(private val attachments: List<FeedAttachment>,
                            private val menuController: MenuController,
                            private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
                            private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener)
    : RecyclerView.Adapter<PostAttachmentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder {
        // The row layout comes from the template, so different feed templates can change how
        // attachment rows look.
        val view = LayoutInflater.from(parent.context).inflate(menuController.feedTemplate.getNewPostAttachmentLayoutRes(), parent, false)
        return PostAttachmentViewHolder(view, menuController, onAttachmentCropClickedListener, onAttachmentDeleteClickedListener)
    }

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    /**
     * The crop callback receives an AttachmentModel, while the delete callback receives the
     * FeedAttachment itself.
     */
    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }
}
