/*
 * Gson-mapped user entry for chat search that reports view type 1, which keeps it apart from
 * ChatConversationModel and its view type 0.
 */
package com.ralvevex.app7548.model.chat.search.newuserconversation

import com.ralvevex.app7548.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName

data class NewUserConversationModel(
    @SerializedName("firstName") var firstName: String?,
    @SerializedName("id") var id: Int,
    @SerializedName("imageName") var imageName: String?,
    @SerializedName("lastName") var lastName: String?,
    @SerializedName("memberType") var memberType: Int = 0
) : BaseChatSearchModel() {

    override fun getViewType(): Int {
        return 1
    }
}
