/*
 * Wraps a nullable conversation id as its only JSON field, conversationId.
 */
package com.ralvevex.app7548.model.chat

import com.google.gson.annotations.SerializedName

data class ConversationId(@SerializedName("conversationId") val conversationId: String?)
