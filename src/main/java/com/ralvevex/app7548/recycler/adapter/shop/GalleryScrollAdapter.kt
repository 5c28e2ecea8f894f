/*
 * Shows gallery attachments as rows with one position marked as selected. setMenuController must
 * be called before any row is bound, and setAttachments accepts only two or more attachments. Each
 * row receives its position, image path, the controller, the media dimension, the full attachment
 * list and whether it is selected. updateItemByPosition moves the selection, and resetState
 * returns it to the first item.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.model.serverattachment.isVideo
import com.ralvevex.app7548.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

/**
 * mediaFileDimension is passed unchanged to every holder.
 */
class GalleryScrollAdapter(private val mediaFileDimension: Int) :
        RecyclerView.Adapter<GalleryScrollViewHolder>() {

    private var lastSelectedPosition: Int
    /**
     * Binding a row before setMenuController is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuController: MenuController
    private val attachments: MutableList<ServerAttachment>

    init {
        lastSelectedPosition = 0
        attachments = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryScrollViewHolder {
        return GalleryScrollViewHolder(parent.inflate(R.layout.item_gallery_scroll))
    }

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        // Videos show their thumbnail path; all other attachments show their file name.
        val itemPath = if (attachment.isVideo) attachment.thumbnail else attachment.fileName
        holder.bind(position, itemPath, menuController, mediaFileDimension, attachments,
                lastSelectedPosition == position)

    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // Null, empty or single-element lists throw IllegalArgumentException before anything
        // changes, so the old contents stay.
        if (attachments == null || attachments.size <= 1) {
            throw IllegalArgumentException("images must be not null and more than 1")
        }
        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    //Scroll gallery always start from position 0
    fun resetState() {
        // Only the field is reset and no rows are notified, so visible rows keep their highlight
        // until they are next rebound.
        lastSelectedPosition = 0
    }

    /**
     * Does nothing when the position is already selected; otherwise every row is rebound on a
     * later layout pass, by which time lastSelectedPosition holds the new value.
     */
    internal fun updateItemByPosition(position: Int) {
        if (lastSelectedPosition != position) {
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }
}
