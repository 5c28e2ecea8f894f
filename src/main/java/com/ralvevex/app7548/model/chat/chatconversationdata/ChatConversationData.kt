/*
 * Carries what is needed to open a chat: a title, an optional existing conversation id, an
 * optional first message, and a pending user id that defaults to -1.
 */
package com.ralvevex.app7548.model.chat.chatconversationdata

import android.os.Parcelable

import com.ralvevex.app7548.model.chat.ChatInitialMessage

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatConversationData @JvmOverloads constructor(
        var title: String,
        var conversationId: String? = null,
        var initialMessage: ChatInitialMessage? = null,
        var pendingUserId: Int = -1
) : Parcelable
