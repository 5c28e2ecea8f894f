/*
 * Builds a conversation entry from one message: a count of one new message, client-to-client type,
 * and the message owner as the only member.
 */
package com.ralvevex.app7548.model.chat.search.chatconversation

import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage

fun fromMessage(message: ChatMessage): ChatConversationModel {
    return ChatConversationModel(
        id = message.conversationId,
        amountOfNewMessages = 1,
        type = ChatConversationModel.Type.CLIENT_TO_CLIENT,
        lastMessage = message,
        members = arrayListOf(message.owner)
    )
}
