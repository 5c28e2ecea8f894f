package com.ralvevex.app7548.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Hub payload telling that someone types in the conversation.
 */
data class ChatIsTypingModel(@SerializedName("conversationId") val conversationId: String?)
