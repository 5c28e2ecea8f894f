/*
 * Binds a text message sent by the current user. The text, date and retry views are found once at
 * construction. bind styles the text bubble, shows or hides it depending on the body, delegates
 * status display to ChatMessageStatusHelper, and then calls initListeners. Subclasses override
 * both bind and initListeners and must call super, which CallSuper enforces.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mymessage

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app7548.util.setupMessageBackground
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible

/**
 * root, menuController and onMessageItemClicked are public properties, so subclasses can attach
 * listeners to root and reach the adapter callback.
 */
abstract class BaseMyMessageViewHolder(val root: View,
                                        val menuController: MenuController,
                                        val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
                                        : RecyclerView.ViewHolder(root) {

    protected val messageTextView: TextView
    protected val messageDate: TextView
    /**
     * retryButton is private, so only this class wires its click handler.
     */
    private val retryButton: ImageView

    init {
        messageTextView = root.findViewById(R.id.message_text)
        messageDate = root.findViewById(R.id.message_status)
        retryButton = root.findViewById(R.id.retry_button)
    }


    @CallSuper
    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        // The background is applied to the text view itself, which serves as the message bubble.
        setupMessageBackground(menuController, backgroundType, messageTextView, true)
        val body = model.body
        // An empty body hides the bubble. For example, "" makes isNotEmpty false, the view is
        // hidden, and the text below is not updated.
        setVisible(messageTextView, body.isNotEmpty())
        if (messageTextView.isVisible()) {
            messageTextView.text = body
        }

        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)

        initListeners(model)
    }


    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        // The retry handler hands the message captured at bind time back to the adapter callback.
        retryButton.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }

}
