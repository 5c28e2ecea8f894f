/*
 * Builds outgoing create requests for a first message to clients, to an admin, or into a
 * conversation, and converts between these requests and displayed chat messages.
 */
package com.ralvevex.app7548.model.chat.chatcreatemessage

import com.ralvevex.app7548.model.chat.Member
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.MessageStatus
import com.ralvevex.app7548.model.chat.MessageType
import com.ralvevex.app7548.model.chat.chatmember.ChatMember
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.cloneList

/**
 * Rebuilds an own message in NOT_SENT status, owned by userId as a client, and keeps the request's
 * randomId for the retried send.
 */
fun ChatCreateMessage.createMessageToRetry(userId: Int, messageType: MessageType): ChatMessage =
    ChatMessage(
        isOwn = true,
        status = MessageStatus.NOT_SENT,
        randomId = randomId,
        body = body,
        owner = ChatMember(userId, MemberType.CLIENT),
        messageType = messageType,
        conversationId = conversationId,
        members = members.cloneList(),
        attachments = attachments.cloneList(),
        location = location
    )

/**
 * Arguments are positional in constructor order, so reordering the constructor's String parameters
 * would silently swap values.
 */
fun fromChatMessage(message: ChatMessage) =
    ChatCreateMessage(
        message.body,
        message.conversationId,
        message.members,
        message.randomId,
        message.attachments,
        message.location
    )

/**
 * Each id becomes a CLIENT member.
 */
fun initialWithClients(memberIds: List<Int>, message: String) =
    ChatCreateMessage(message, members = memberIds.map { Member(it, MemberType.CLIENT) })

/**
 * The admin member carries a null id.
 */
fun initialWithAdmin(message: String) =
    ChatCreateMessage(message, members = listOf(Member(null, MemberType.ADMIN)))

fun conversationMessage(conversationId: String?, message: String) =
    ChatCreateMessage(message, conversationId)
