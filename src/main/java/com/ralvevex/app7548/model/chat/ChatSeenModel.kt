package com.ralvevex.app7548.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Marks a message of a conversation as seen, both sent to the server and received from the hub.
 */
data class ChatSeenModel(@SerializedName("conversationId") val conversationId: String?,
                         @SerializedName("messageId") val messageId: Int)
