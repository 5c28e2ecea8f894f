/*
 * Holds one chat message as a Gson-mapped JSON model and as a Parcelable list row. Each
 * SerializedName key ties a field to its JSON name, and @Parcelize builds the parcel code from the
 * constructor parameters.
 */
package com.ralvevex.app7548.model.chat.chatmessage

import android.os.Parcelable
import com.ralvevex.app7548.model.Location
import com.ralvevex.app7548.model.chat.ListItem
import com.ralvevex.app7548.model.chat.Member
import com.ralvevex.app7548.model.chat.MessageStatus
import com.ralvevex.app7548.model.chat.MessageType
import com.ralvevex.app7548.model.chat.chatmember.ChatMember
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmOverloads
import kotlinx.android.parcel.Parcelize

/**
 * Java callers get overloads that leave out defaulted parameters. When not given, id and createdOn
 * default to -1, and attachments, members and attachmentModel default to null.
 */
@Parcelize
data class ChatMessage @JvmOverloads constructor(
        @SerializedName("id") var id: Int = -1,
        @SerializedName("createdOn") var createdOn: Long = -1,
        @SerializedName("isOwn") var isOwn: Boolean,
        @SerializedName("status") var status: MessageStatus?,
        @SerializedName("owner") var owner: ChatMember,
        @SerializedName("type") var messageType: MessageType?,
        @SerializedName("conversationId") var conversationId: String?,
        @SerializedName("randomId") var randomId: String,
        @SerializedName("body") var body: String,
        @SerializedName("location") var location: Location?,
        @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
        var members: List<Member>? = null,
        var attachmentModel: AttachmentModel? = null
) : ListItem(), Parcelable {
    /**
     * Returns 1 for every ChatMessage whatever its content, so code reading ListItem.type sees the
     * same value for all messages.
     */
    override val type: Int
        get() = 1
}
