/*
 * Shows a conversation in a row and keeps its model so that new messages can update the row in
 * place. bind stores the model and draws the fixed parts, then bindLastMessage draws the text,
 * time and counter; receiveNewMessage changes the stored model and reruns only bindLastMessage.
 * bind must come first, as receiveNewMessage and the click both read the lateinit field.
 * Subclasses change only what a tap does, through onConversationClicked.
 */
package com.ralvevex.app7548.recycler.holder.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.chatmember.fullName
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.getDefaultTime
import com.ralvevex.app7548.util.getLastMessageChatHistory

/**
 * Conversation row: the other member's avatar and name (Support for an admin), the last message,
 * its time and the count of new messages. A tap opens the conversation.
 */
open class ChatHistoryViewHolder(view: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(view) {

    private val userLogo: ImageView = view.findViewById(R.id.user_logo)
    private val userName: TextView = view.findViewById(R.id.user_name)
    private val lastMessage: TextView = view.findViewById(R.id.message)
    private val messageDate: TextView = view.findViewById(R.id.message_date)
    private val counter: TextView = view.findViewById(R.id.counter)

    /**
     * The same object that was passed to bind, not a copy, so changes made by receiveNewMessage
     * are visible to anything else holding that model.
     */
    private lateinit var conversation: ChatConversationModel

    fun bind(model: ChatConversationModel) {
        conversation = model
        // Only the first member counts; with no members the row reads Support and a null image
        // name goes to the downloader.
        val member = model.members.firstOrNull()
        userName.text = if (member == null || member.memberType == MemberType.ADMIN)
            itemView.context.getString(R.string.SUPPORT) else member.fullName
        menuController.imageDownloader.downloadArtyGeekImage(member?.imageName, R.drawable.placeholder_user_image, userLogo)
        counter.colorizeBackgroundShape(menuController.brandColor)
        bindLastMessage()
        itemView.setOnClickListener { onConversationClicked(conversation) }
    }

    /**
     * Shows a message that arrived for this conversation; one from the other side counts as new.
     */
    fun receiveNewMessage(chatMessage: ChatMessage) {
        conversation.lastMessage = chatMessage
        if (!chatMessage.isOwn) {
            // For example, a count of 2 becomes 3 and the counter then shows 3; the user's own
            // messages leave the count unchanged.
            conversation.amountOfNewMessages++
        }
        bindLastMessage()
    }

    protected open fun onConversationClicked(model: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(model)
    }

    private fun bindLastMessage() {
        val message = conversation.lastMessage
        lastMessage.text = if (message != null) getLastMessageChatHistory(conversation, itemView.context) else ""
        messageDate.text = if (message != null) getDefaultTime(message.createdOn) else ""
        val newMessages = conversation.amountOfNewMessages
        // A zero count hides the counter, though its text is still set to 0.
        counter.setVisible(newMessages > 0)
        counter.text = newMessages.toString()
    }
}
