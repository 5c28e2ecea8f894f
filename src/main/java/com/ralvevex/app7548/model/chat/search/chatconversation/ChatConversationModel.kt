/*
 * Gson-mapped, parcelable conversation entry for chat search that reports view type 0. The
 * SerializedName keys rename fields, so id is read from the JSON key conversationId.
 */
package com.ralvevex.app7548.model.chat.search.chatconversation

import android.os.Parcelable

import com.ralvevex.app7548.model.chat.chatmember.ChatMember
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatConversationModel(
    @SerializedName("conversationId") var id: String?,
    @SerializedName("amountOfNewMessages") var amountOfNewMessages: Int,
    @SerializedName("type") var type: Type?,
    @SerializedName("lastMessage") var lastMessage: ChatMessage?,
    @SerializedName("members") var members: List<ChatMember>
) : BaseChatSearchModel(), Parcelable {

    /**
     * Gson decodes the JSON values "0" to "3" through these names, and an unmatched value leaves
     * type null.
     */
    enum class Type {
        @SerializedName("0") UNKNOWN_TO_SUPER_ADMIN,
        @SerializedName("1") ADMIN_TO_SUPER_ADMIN,
        @SerializedName("2") CLIENT_TO_ADMIN,
        @SerializedName("3") CLIENT_TO_CLIENT
    }

    /**
     * This returns 0, while NewUserConversationModel returns 1, so callers can tell the two result
     * kinds apart.
     */
    override fun getViewType(): Int {
        return 0
    }
}
