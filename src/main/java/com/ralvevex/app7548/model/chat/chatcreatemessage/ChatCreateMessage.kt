/*
 * Gson request body for sending one chat message, addressed either to an existing conversation by
 * id or to a list of members, with optional attachments and location.
 */
package com.ralvevex.app7548.model.chat.chatcreatemessage

import com.ralvevex.app7548.model.Location
import com.ralvevex.app7548.model.chat.Member
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.util.generateChatRandomId
import com.google.gson.annotations.SerializedName

data class ChatCreateMessage @JvmOverloads constructor(
    @SerializedName("body") internal val body: String,
    @SerializedName("conversationId") internal val conversationId: String? = null,
    @SerializedName("members") internal var members: List<Member>? = null,
    @SerializedName("randomId") var randomId: String = generateChatRandomId(),
    @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
    @SerializedName("location") var location: Location? = null
)
