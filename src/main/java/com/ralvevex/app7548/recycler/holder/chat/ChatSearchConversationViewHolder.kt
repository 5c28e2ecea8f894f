package com.ralvevex.app7548.recycler.holder.chat

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.recycler.adapter.chat.ChatSearchAdapter

/**
 * A found conversation, shown like a row of the conversation list; a tap goes to the listener.
 */
class ChatSearchConversationViewHolder(view: View,
                                       menuController: MenuController,
                                       private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : ChatHistoryViewHolder(view, menuController) {

    override fun onConversationClicked(model: ChatConversationModel) {
        onSendMessageClickListener.onOpenConversationClicked(model)
    }
}
