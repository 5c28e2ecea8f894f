/*
 * Shared base for holders that show the current user's single-file message. bind styles the
 * bubble, shows the first attachment's name and the delivery status, then installs listeners for
 * download and retry. Subclasses extend bind and setListeners, and the CallSuper annotations
 * require them to call up so this base setup still happens. Because setListeners is called from
 * bind, a subclass override runs inside the base binding, after the status has been initialised.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.myfile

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
import com.ralvevex.app7548.util.downloadUrl
import com.ralvevex.app7548.util.fileUrl
import com.ralvevex.app7548.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(root: View,
                                                 protected val menuController: MenuController,
                                                 protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameView: TextView = root.findViewById(R.id.file_name)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    protected val retryButton: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)

        val singleAttachment = model.getFirstAttachment()
        // With no attachment, the text is set to null and the file name view shows nothing.
        fileNameView.text = singleAttachment?.displayName
        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)

        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            // The attachment is looked up at tap time, so a message without attachments ignores
            // the tap; fileName is asserted with !!, so a null name throws.
            val singleAttachment = model.getFirstAttachment() ?: return@setOnClickListener
            menuController.downloadUrl(singleAttachment.displayName, fileUrl(singleAttachment.fileName!!))
        }

        retryButton.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }

}
