/*
 * Builds ChatConversationData for admin rooms, new rooms with a user, and existing conversations,
 * and classifies it by pendingUserId: 0 means the admin, -1 means no user, and any other value is
 * a user still to be contacted. Admin and new-user rooms carry no conversation id, while an
 * existing room carries its conversation id and keeps pendingUserId at -1.
 */
package com.ralvevex.app7548.model.chat.chatconversationdata

import com.ralvevex.app7548.model.account.User
import com.ralvevex.app7548.model.chat.ChatInitialMessage
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.chatmember.fullName
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7548.model.chat.search.newuserconversation.fullName

const val ADMIN = 0
const val NO_USER = -1

fun ChatConversationData.isPendingUserAdmin() = pendingUserId == ADMIN
val ChatConversationData.hasConversationId: Boolean
    get() = conversationId != null
/**
 * True only for a real user id such as 42, and false for both sentinels 0 and -1.
 */
val ChatConversationData.hasPendingUserId: Boolean
    get() = pendingUserId != NO_USER && pendingUserId != ADMIN

fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?)
        = ChatConversationData(title, initialMessage = initialMessage, pendingUserId = ADMIN)

fun initialChatRoomWithUser(user: User) = ChatConversationData(user.fullName(), pendingUserId = user.id())

fun initialChatRoomWithUser(user: NewUserConversationModel)
        = ChatConversationData(user.fullName, pendingUserId = user.id)

fun existedChatRoomWithUser(conversation: ChatConversationModel, adminTitle: String): ChatConversationData {
    if (conversation.members.isEmpty()) {
        throw IllegalStateException("Must be members in conversations!")
    }

    val member = conversation.members.first()
    // Only the first member is checked: its name becomes the title unless it is an admin, in which
    // case the caller's adminTitle is used.
    val title = if (member.memberType != MemberType.ADMIN) member.fullName else adminTitle

    return ChatConversationData(title, conversation.id)
}
