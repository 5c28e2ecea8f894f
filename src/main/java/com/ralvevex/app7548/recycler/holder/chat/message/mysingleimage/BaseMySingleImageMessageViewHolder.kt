/*
 * Binds a message with one image, sent by the current user, into a RecyclerView row whose styling
 * subclasses supply. bind shows the loader while uploading and fills the image from the local
 * attachment model if there is one; otherwise it downloads the first attachment. It then shows
 * date and retry status and calls setListeners. Subclasses override bind and setListeners and, as
 * @CallSuper requires, must call the base versions.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mysingleimage

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app7548.util.extension.android.setVisible
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(
    root: View,
    protected val menuController: MenuController,
    protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    /**
     * The !! turns a view id missing from the inflated layout into an immediate
     * NullPointerException when the holder is created.
     */
    protected val messageImageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)!!
    protected val messageDate: TextView = root.findViewById(R.id.message_date)!!
    protected val retryButton: ImageView = root.findViewById(R.id.retry_button)!!
    protected val loadingView: View = root.findViewById(R.id.image_loader_placeholder)!!

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        loadingView.setVisible(isUploading)
        val attachment = model.attachmentModel
        // A local attachmentModel takes precedence. A message with attachmentModel set shows its
        // file URI, while one with only a server attachment is downloaded by file name. If neither
        // exists, the image view is left unchanged.
        if (attachment != null) {
            messageImageView.setImageURI(attachment.fileUri())
        } else model.getFirstAttachment()?.let { firstAttachment ->
            menuController.imageDownloader.downloadArtyGeekImage(firstAttachment.fileName, R.drawable.image_placeholder, messageImageView)
        }

        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)

        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        // Full-screen navigation always uses the first attachment's file name, which may be null,
        // even when the thumbnail came from the local attachmentModel.
        messageImageView.setOnClickListener { menuController.navigationController.goImageFullScreen(messageImageView, model.getFirstAttachment()?.fileName) }
        retryButton.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
