/*
 * Renders the current user's own single-video chat message in a RecyclerView row and wires its
 * taps. bind switches the flipper between its play and loading children from isUploading, then
 * loads or clears the thumbnail. It then applies the message status through
 * ChatMessageStatusHelper with the brand color and ends by calling setListeners. Subclasses
 * override bind and setListeners but must call super, because the base sets up every shared view.
 * Listeners are rebuilt on each bind so they capture the newly bound model.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mysinglevideo

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(
    root: View,
    protected val menuController: MenuController,
    protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    protected val messageImageView = root.findViewById<SelectableRoundedImageView>(R.id.image_message)
    protected val messageDate = root.findViewById<TextView>(R.id.message_date)
    private val retryButton = root.findViewById<ImageView>(R.id.retry_button)
    private val loadingViewFlipper = root.findViewById<ViewFlipper>(R.id.loading_view_flipper)

    @CallSuper
    open fun bind(
        model: ChatMessage,
        @Suppress("UNUSED_PARAMETER") messageBackgroundType: BackgroundType,
        isUploading: Boolean
    ) {
        // The flipper shows child 1 while uploading and child 0 otherwise, so these indexes must
        // match the order of the flipper's children in the layout.
        loadingViewFlipper.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD

        // A thumbnail is downloaded only when attachmentModel is null and attachments is non-null.
        // In every other case the image is cleared so a recycled row does not keep the previous
        // message's picture.
        if (model.attachmentModel == null && model.attachments != null) {
            menuController.imageDownloader
                    .downloadArtyGeekImage(getFirstAttachment(model)?.thumbnail, R.drawable.image_placeholder, messageImageView)
        } else {
            messageImageView.setImageDrawable(null)
        }

        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)

        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        // The first attachment is looked up again when tapped, from the captured model. If it is
        // missing, null thumbnail and file name are passed on.
        messageImageView.setOnClickListener {
            menuController.navigationController.goVideoFullScreen(messageImageView, getFirstAttachment(model)?.thumbnail, getFirstAttachment(model)?.fileName)
        }

        retryButton.setOnClickListener {
            onMessageItemClicked.onRetryClicked(model)
        }
    }

    companion object {
        private const val PLAY_CHILD = 0
        private const val LOADING_CHILD = 1
    }
}
